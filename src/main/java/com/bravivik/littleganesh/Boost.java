/*
 * A poolable pickup entity that floats with no gravity or land collision. It builds its coconut
 * and banana images once, and on each reset it picks one at random: type 1 with the coconut image
 * or type 2 with the banana image.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.EntityImage;

public class Boost extends EntityImage implements Pool.Poolable{
    private final Image imgCoco;
    private final Image imgBanana;
    public int type;

    public Boost() {
        super(null);
        this.noGravity = true;
        setNoLandCollision(true);
        setRadius(20);
        imgCoco = LittleGanesh.createImage("coconut");
        imgBanana = LittleGanesh.createImage("banana");
        reset();
    }

    @Override
    public void reset() {
        setV(0, 0);
        if(Math.random() < 0.5)
        {
            type=1;
            setImage(imgCoco);
        }
        else
        {
            type=2;
            setImage(imgBanana);
        }
    }
}
