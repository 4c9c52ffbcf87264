/*
 * Builds a panel from a nine-patch background stretched to the given width, with a hi-score line
 * pinned to its top and a content group holding the scorebox image and four numeric labels.
 * setScore fills in the labels. show refreshes the hi score, slides the content from y 300 down to
 * 100 and fades the panel in over 0.5 s. hide slides it back up and fades it out. Label positions
 * are local to the content group, so moving the group carries them with it.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.Util;

/** 
 * Displays score data in end of the game
 */
public class ScoreBox extends Group {
	
	
	private final Label hiScore;
	private Group content;
	
	private Label totalScoreLabel;
	private Label distLabel;
	private Label zombieLabel;
	private Label ladduLabel;

	public ScoreBox( float w) 
	{
		setWidth(w);
		
		// One-pixel borders let the title background stretch to any width while its edges stay
		// unscaled.
		NinePatch ninePatch = new NinePatch (LittleGanesh.getRegion("title_bg"),1,1,1,1 );
		Image bg = new Image(ninePatch);
		bg.setWidth(w);
		addActor(bg);
		setHeight( bg.getHeight());
		
		hiScore = Util.createLabel("Hi Score : "+LittleGanesh.data.getHiScore(), LittleGanesh.font32, new Color(0xffffffff));
		addActor(hiScore);
		hiScore.setAlignment(Align.center);
		hiScore.setX( (getWidth() - hiScore.getWidth())/2 );
		hiScore.setY( getHeight() - hiScore.getHeight() );
		
		content = new Group();
		Image img = LittleGanesh.createImage( "out/scorebox");
		content.addActor(img);
		
		content.setSize(img.getWidth(),img.getHeight());
		content.setX( (getWidth() - content.getWidth()) / 2 );
		content.setY( 100 );
		
		// The label width is fixed from the initial "0", so centre alignment keeps later, longer
		// totals centred on the same point.
		totalScoreLabel = Util.createLabel("0", LittleGanesh.font50, new Color(0x073a51ff));
		content.addActor( totalScoreLabel );
		totalScoreLabel.setAlignment(Align.center);
		totalScoreLabel.setX( ( content.getWidth() - totalScoreLabel.getWidth())/2 );
		// A y of -50 puts the total below the content group's origin, beneath the scorebox image.
		totalScoreLabel.setY( -50);
		
		distLabel = Util.createLabel("0", LittleGanesh.font32, new Color(0xffcc00ff));
		content.addActor( distLabel );
		// The distance, zombie and laddu labels share x 248 and stack at y 110, 66 and 26 inside
		// the image.
		distLabel.setPosition( 248 , 110 );
		
		zombieLabel = Util.createLabel("0", LittleGanesh.font32, new Color(0xffcc00ff));
		content.addActor( zombieLabel );
		zombieLabel.setPosition( distLabel.getX() , 66);
		
		ladduLabel = Util.createLabel("0", LittleGanesh.font32, new Color(0xffcc00ff));
		content.addActor( ladduLabel );
		ladduLabel.setPosition( distLabel.getX() , 26);
		
		this.addActor(content);
	}
	
	/**
	 * The argument order is distance, laddus, zombies, total, which differs from the top-to-bottom
	 * order of the labels.
	 */
	public void setScore( int distScore,int laddus,int zombies, int total)
	{
		distLabel.setText(""+distScore);
		ladduLabel.setText(""+laddus);
		zombieLabel.setText(""+zombies);
		totalScoreLabel.setText(""+total);
		
	
	}
	
	public void show()
	{
		hiScore.setText("Hi Score : "+LittleGanesh.data.getHiScore());
		
		// Resetting the position and alpha first makes every show start from the same hidden
		// state.
		content.setY( 300);
		this.setColor(1,1,1,0);
		
		content.addAction( Actions.moveTo( content.getX() ,100,0.5f,Interpolation.swingOut ) );
		this.addAction( Actions.alpha(1,0.5f));
	}
	
	public void hide()
	{
		content.addAction( Actions.moveTo( content.getX() , 300,0.5f,Interpolation.fade) );
		this.addAction( Actions.alpha(0,0.5f));
	}
	
	
	
}
