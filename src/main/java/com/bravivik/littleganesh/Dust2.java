/*
 * The same pooled, collision-free particle as Dust but drawn with the dust2 image. It flies away
 * from the point given to spread, is removed from the level on timeout or on a skipped update, and
 * frees itself to its pool when its world becomes null.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.EntityImage;
import com.melvevio.games.platformerLib.World;

public class Dust2 extends EntityImage implements Pool.Poolable {
    private float time;
    private Pool<Dust2> pool;
    private Level level;

    public Dust2(Level level,Pool<Dust2> pool) {
        this.pool = pool;
        this.level = level;
        setNoCollision(true);
        setNoLandCollision(true);
        this.noGravity=true;
        Image img = LittleGanesh.createImage("dust2");
        setImage(img);
        reset();
    }

    @Override
    public void onSkipUpdate()
    {
        super.onSkipUpdate();
        level.removeEntity(this);
    }

    public void spread(float x,float y)
    {
        // Velocity signs are chosen so the particle moves away from (x, y), with up to 30
        // horizontally and 20 vertically.
        if(getX() < x)
        {
            setVX((float) (-30 * Math.random()));
        }
        else
        {
            setVX((float) (30 * Math.random()));
        }

        if(getY() < y)
        {
            setVY((float) (-20 * Math.random()));
        }
        else
        {
            setVY((float) (20 * Math.random()));
        }
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        time -= delta;
        // The timer runs after the base update, so the particle still moves during the frame in
        // which it expires.
        if(time < 0)level.removeEntity(this);
    }

    @Override
    public void setWorld(World world)
    {
        super.setWorld(world);
        if(world == null)
        {
            pool.free(this);
        }
    }

    @Override
    public void reset() {
        // Each reuse gets a new lifetime in [1.0, 1.3) seconds, a random rotation, and a random
        // alpha and x scale.
        time = (float) (1.0f + Math.random()*0.3f);
        setRotation((float) (Math.random() * 360));
        setColor(1,1,1,(float) (Math.random() * 0.5 + 0.5));
        float scale = (float) (0.8f + Math.random()*0.2f);
        setScaleX(scale);
    }
}
