/*
 * A short-lived pooled particle with no gravity or collision. It drifts away from a point given to
 * spread and removes itself from the level after a random lifetime. Whenever its world is set to
 * null it returns itself to the pool, so reuse depends on the level detaching it.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.EntityImage;
import com.melvevio.games.platformerLib.World;

public class Dust extends EntityImage implements Pool.Poolable {
    private float time;
    private Pool<Dust> pool;
    private Level level;

    public Dust(Level level,Pool<Dust> pool) {
        super(null);
        this.pool = pool;
        this.level = level;
        setNoCollision(true);
        setNoLandCollision(true);
        this.noGravity=true;
        Image img = LittleGanesh.createImage("dust");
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
        // Each velocity component points away from (x, y): left of x gives vx in (-30, 0],
        // otherwise [0, 30); y works the same with a range of 20.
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
        // The lifetime falls in [1.0, 1.3) seconds, the alpha in [0.5, 1.0) and the x scale alone
        // in [0.8, 1.0).
        time = (float) (1.0f + Math.random()*0.3f);
        setRotation((float) (Math.random() * 360));
        setColor(1,1,1,(float) (Math.random() * 0.5 + 0.5));
        float scale = (float) (0.8f + Math.random()*0.2f);
        setScaleX(scale);
    }
}
