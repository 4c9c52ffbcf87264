/*
 * Wide platform of 200 units with type 2 that can carry a Zombie given through setZombie. reset,
 * run by the constructor and on reuse, flips a coin between breakable and solid and picks the
 * matching image. onBreak plays the hit sound and then makes the held zombie fall.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlatformEnemy extends Platform {

	private Image img1;
	private Image img2;
	private Zombie zombie;
	
	public PlatformEnemy(Level level) {
		super(level);
		setSize(200,26);
		type = 2;
		img1 = LittleGanesh.createImage("platform_wide");
		img2 = LittleGanesh.createImage("platform_break_wide");
		reset();
	}
	
	@Override
	public void onBreak()
	{
		super.onBreak();
		zombie.fall();
	}

	@Override
	public void reset() 
	{
		super.reset();
		if ( Math.random() < 0.5)
		{
			breakable = true;
			setImage(img2);
		}
		else
		{
			breakable = false;
			setImage(img1);
		}
		zombie = null;
	}

	public void setZombie(Zombie zombie) {
		this.zombie = zombie;
	}

}
