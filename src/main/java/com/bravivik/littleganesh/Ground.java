/*
 * A land entity 1.5 times the given width, showing the land image scaled uniformly so that its
 * width equals w.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.EntityImage;

public class Ground extends EntityImage
{
    public Ground(float w,float h)
    {
        setSize(w * 1.5f, h);
        Image img = LittleGanesh.createImage("land");

        float sc = w / img.getWidth();
        img.setSize(img.getWidth() * sc, img.getHeight() * sc);

        setImage(img);
        // contentY is half the entity height minus the scaled image height, plus 12.
        contentY = getHeight() / 2 - img.getHeight() + 12;
    }
}
