/*
 * Pooled floating score popup whose label is centred on the group's origin. Adding it to a stage
 * starts a 1 s upward drift of 100 units and a 1.1 s lifetime. act counts the lifetime down and
 * removes the group when it runs out. Removal from the stage then returns it to the pool it was
 * built with.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Util;

public class ScoreLabel extends Group {

	private Pool<ScoreLabel> pool;
	private float time;
	private Label label;

	public ScoreLabel( Pool<ScoreLabel> pool) 
	{
		this.pool = pool;
		label = Util.createLabel("0", LittleGanesh.font32, new Color(0xffcc00ff));
		addActor( label );
		
		label.setAlignment(Align.center);
		label.setX(-label.getWidth() / 2);
	}

	public void setText(String string) {
		label.setText(string);
	}

	@Override
	protected void setStage(Stage stage)
	{
		super.setStage(stage);
		
		if ( stage != null) 
		{
			addAction( Actions.moveBy(0, 100,1,Interpolation.linear) );
			// The lifetime runs 0.1 s longer than the move, so the text rests briefly at its final
			// height.
			time = 1.1f;
		}
		else
		{
			// Any removal from the stage, not only expiry, hands the object back to the pool.
			pool.free(this);
		}		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		time -= delta;
		if ( time < 0) remove();
	}

	
}
