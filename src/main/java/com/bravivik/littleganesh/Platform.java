/*
 * Base for pooled platform entities of 100 by 26; subclasses set type, breakable and the image.
 * When the entity is detached from its world by passing null to setWorld, the owning Level is told
 * through onPlatformRemoved.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.EntityImage;
import com.melvevio.games.platformerLib.World;

public abstract class Platform extends EntityImage implements Pool.Poolable {

	public int type;
	public boolean breakable = false;
	
	protected Level level;
	
	public Platform(Level level)
	{
		this.level = level;
		setSize(100,26);
		type = 0;
	}
	
	public void onBreak()
	{
		LittleGanesh.media.playSound("hit.mp3");
	}
	
	@Override 
	public void setWorld(World world)
	{
		super.setWorld(world);
		if ( world == null)
		{
			level.onPlatformRemoved( this);
		}
	}
	
	@Override
	public void reset() {
		
	}

}
