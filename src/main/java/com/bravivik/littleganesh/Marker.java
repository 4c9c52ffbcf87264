/*
 * A gravity-free marker entity of width w and height 4. It draws a dotted line of small laddu
 * images centred on its origin, with the text in a yellow label hanging just below.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.Util;
import com.melvevio.games.platformerLib.EntityGroup;

public class Marker extends EntityGroup {
    public Marker(String text,float w)
    {
        setSize(w,4);

        this.noGravity = true;
        setNoLandCollision(true);

        createLine();

        Label label = Util.createLabel(text, LittleGanesh.font32, new Color(0xffcc00ff));
        addActor(label);
        label.setX(- label.getWidth()/2f);
        label.setY(- label.getHeight());
    }

    private void createLine()
    {
        float x = 0;
        float space = 20;
        // A dot goes every 20 pixels while x stays below w - 50. For w = 100, dots sit at 20, 40
        // and 60, which become -30, -10 and 10 after centring.
        while(x < getWidth() - 50)
        {
            x += space;
            Image img = LittleGanesh.createImage("laddu_small");
            addActor(img);
            img.setX(x - getWidth()/2f);
            img.setY(- img.getHeight()/2f);
        }
    }
}
