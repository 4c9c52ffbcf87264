/*
 * A pooled hit flash: a group holding the hit image centred on its origin. It removes itself and
 * returns to the pool once 0.1 seconds have passed since its last reset.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

public class Hit extends Group implements Pool.Poolable {
    private float time;
    private Pool<Hit> pool;

    public Hit(Pool<Hit> pool)
    {
        this.setTransform(false);
        this.pool = pool;
        Image img = LittleGanesh.createImage("hit");
        img.setX(-img.getWidth()/2f);
        img.setY(-img.getHeight()/2f);
        this.addActor(img);
        reset();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        time -= delta;
        if(time < 0)
        {
            // It detaches from its parent before being freed, so a reused instance starts with no
            // parent.
            remove();
            pool.free(this);
        }
    }

    @Override
    public void reset() {
        time = 0.1f;
    }
}
