/*
 * Type 3 platform that patrols sideways at 100 units per second. It reverses once its left edge
 * passes 0 or its right edge passes the level width, and reset picks the starting direction at
 * random.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlatformMove extends Platform {

	private boolean moveLeft;

	public PlatformMove(Level level) {
		super(level);
		type = 3;
		Image img = LittleGanesh.createImage( "platform");
		setImage( img );
		reset();
	}

	@Override
	public void update(float delta) 
	{
		float speed= 100;
		if ( moveLeft)
		{
			setVX( -speed);
			// The flag flips only after the edge is crossed, so the platform can overshoot by up
			// to one frame of travel before turning.
			if ( getLeft() < 0)
			{
				moveLeft = false;
			}
		}
		else
		{
			
			setVX( speed);
			if ( getRight() > level.getWidth() )
			{
				moveLeft = true;
			}
		}
	}

	@Override
	public void reset() 
	{
		super.reset();
		if ( Math.random() < 0.5)
		{
			moveLeft = true;
		}
		else
		{
			moveLeft = false;
		}
	}

	
	
}
