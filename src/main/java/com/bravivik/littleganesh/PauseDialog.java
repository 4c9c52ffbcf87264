/*
 * Builds a confirmation panel that takes its size from its background image. It adds a yes button
 * and a no button at height 66, placed evenly on either side of the centre. Clicking either button
 * fires a MessageEvent carrying YES or NO from this group, so a listener on the dialog or on one
 * of its ancestors decides what to do.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.ui.NButton;

public class PauseDialog extends Group {

	public static final int YES = 1;
	public static final int NO = 2;
	
	public PauseDialog() 
	{
		Image bg  =LittleGanesh.createImage("out/exit_dialog");
		addActor(bg);
		setWidth(bg.getWidth());
		setHeight(bg.getHeight());
		
		NButton btn ;
		
		btn  = new NButton (LittleGanesh.getRegion("out/yes_btn") );
		this.addActor(btn);
		btn.setY(66);
		// The yes button ends 35 units left of centre and the no button starts 35 units right of
		// it, which leaves a 70-unit gap between them.
		btn.setX(getWidth()/2 - btn.getWidth()-35 );
		btn.addListener( new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire( new MessageEvent( YES) );
			}
		});
		
		btn  = new NButton (LittleGanesh.getRegion("out/no_btn") );
		this.addActor(btn);
		btn.setY(66);
		btn.setX(getWidth()/2 + 35 );
		btn.addListener( new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire( new MessageEvent( NO) );
			}
		});		
		
	}
	
}
