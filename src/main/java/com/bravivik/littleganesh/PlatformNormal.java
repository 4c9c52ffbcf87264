/*
 * Plain non-breakable platform with type 0, using the platform image and the base 100 by 26 size.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlatformNormal extends Platform 
{
	public PlatformNormal(Level level) 
	{
		super(level);
		type = 0;
		Image img = LittleGanesh.createImage( "platform");
		setImage( img );
	}
}
