/*
 * A small collectible with radius 6, no gravity and no collisions, showing the laddu image. Its
 * reset is empty, so reuse changes nothing.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.EntityImage;

public class Laddu extends EntityImage implements Pool.Poolable {
    public Laddu() {
        setRadius(6);
        this.noGravity = true;
        setNoLandCollision(true);
        setNoCollision(true);
        Image img = LittleGanesh.createImage("laddu");
        setImage(img);
    }

    @Override
    public void reset() {

    }
}
