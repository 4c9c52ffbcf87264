/*
 * A full-size help panel. A nine-patch title background spans the top 500 pixels, and two help
 * images are stacked and centred below it, with web or non-web variants chosen by
 * LittleGanesh.webVersion. A click anywhere on the panel fires a MessageEvent with code 0 up the
 * actor tree for a parent to handle.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;

public class Instruction extends Group
{
    public Instruction(float w, float h)
    {
        setSize(w, h);

        // title image background
        NinePatch patch = new NinePatch(LittleGanesh.getRegion("title_bg"),1,1,1,170);
        Image bg = new Image(patch);
        bg.setSize(getWidth(), 500);
        this.addActor(bg);
        // Setting y after the size pins the background's top edge to the panel's top.
        bg.setY(getHeight() - bg.getHeight());

        Image img1;
        if(LittleGanesh.webVersion)
            img1 = LittleGanesh.createImage("out/web_help1");
        else
            img1 = LittleGanesh.createImage("out/help1");

        addActor(img1);
        img1.setX((getWidth() - img1.getWidth()) / 2);
        // The first image sits 25 pixels below the top; the second sits 25 pixels below the first.
        img1.setY(getHeight() - img1.getHeight() - 25);
        
        Image img2;
        if(LittleGanesh.webVersion)
            img2 = LittleGanesh.createImage("out/web_help2");
        else
            img2 = LittleGanesh.createImage("out/help2");

        addActor(img2);
        img2.setX((getWidth() - img2.getWidth()) / 2);
        img2.setY(img1.getY() - img2.getHeight() - 25);

        addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // fire sends the event from this panel, so listeners on its ancestors receive code
                // 0.
                fire(new MessageEvent(0));
            }
        });
    }




}
