/*
 * Breakable platform with type 1 and the platform_break image, keeping the base 100 by 26 size.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlatformBreak extends Platform {
	
	public PlatformBreak(Level level)
	{
		super(level);
		type = 1;
		breakable = true;
		Image img = LittleGanesh.createImage( "platform_break");
		setImage( img );
	}
}
