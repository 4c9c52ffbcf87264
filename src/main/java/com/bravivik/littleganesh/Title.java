/*
 * Builds a full-width title panel from a stretched nine-patch background, the title image centred
 * at y 130 and a hi-score line centred along the top edge. The hi score is read once here, so a
 * new record appears only in a newly built Title.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;

/** Displays Title in first screen
 */
public class Title extends Group {
	
	public Title( float w)
	{
		// With transform off, the group's own rotation and scale are ignored and its children draw
		// without an extra matrix.
		this.setTransform(false);
		setWidth(w);
		
		NinePatch patch = new NinePatch ( LittleGanesh.getRegion("title_bg"),1,1,1,1 );
		Image bg = new Image(patch);
		bg.setWidth(w);
		addActor(bg);
		setHeight( bg.getHeight());
		
		Image img = LittleGanesh.createImage( "out/title");
		addActor(img);
		img.setX( (getWidth() - img.getWidth())/2 );
		img.setY( 130);
		
		Label hiScore = Util.createLabel("Hi Score : "+LittleGanesh.data.getHiScore(), LittleGanesh.font32, new Color(0xffffffff));
		addActor(hiScore);
		hiScore.setX( (getWidth() - hiScore.getWidth())/2 );
		hiScore.setY( getHeight() - hiScore.getHeight() );
		
	}
}
