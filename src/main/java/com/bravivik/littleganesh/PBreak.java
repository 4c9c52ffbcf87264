/*
 * A pooled debris piece. On reset it picks one of four pb images, zeroes its velocity and draws a
 * lifetime of 0.7 to 1.4 seconds. On entering a world it gets a random horizontal speed in [-50,
 * 50) and a random angular speed in [-180, 180). It asks the level to remove it on timeout or on a
 * skipped update.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.EntityImage;
import com.melvevio.games.platformerLib.World;

public class PBreak extends EntityImage implements Pool.Poolable{
    private float time;
    private Level level;
    private Image[] imgs;

    public PBreak(Level level)
    {
        this.level = level;
        setSize(22,26);
        imgs = new Image[4];
        imgs[0] = addImage(1);
        imgs[1] = addImage(2);
        imgs[2] = addImage(3);
        imgs[3] = addImage(4);

        reset();
    }

    private Image addImage(int id)
    {
        return LittleGanesh.createImage("pb" + id);
    }

    @Override
    public void onSkipUpdate()
    {
        super.onSkipUpdate();
        level.removeBreak(this);
    }

    @Override
    public void setWorld(World world)
    {
        super.setWorld(world);
        // Velocity is set only on entering a world, not on leaving one.
        if(world != null)
        {
            setVX((float) (100 * Math.random() - 50));
            setASpeed( (float) (360 * Math.random() - 180));
        }
    }



    @Override
    public void update(float delta) {
        super.update(delta);
        time -= delta;
        if(time < 0)level.removeBreak(this);
    }

    @Override
    public void reset() {
        // Math.random() is below 1, so the index stays within 0 to 3.
        int id = (int) (Math.random() *4 );
        setImage(imgs[id]);
        time = (float) (0.7f + Math.random() *0.7f);
        setV(0,0);
    }
}
