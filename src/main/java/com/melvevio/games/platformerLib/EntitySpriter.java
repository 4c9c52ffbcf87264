package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.melvevio.games.spriter.SpriterClip;

/**
 * An entity shown by a Spriter animation whose origin is at the entity's centre.
 */
public class EntitySpriter extends Entity {

    protected SpriterClip clip;

    public void setClip(SpriterClip clip) {
        if (this.clip != null) this.clip.remove();
        this.clip = clip;
        addActor(clip);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (clip != null) clip.setPosition(contentOffsetX, contentOffsetY);
        super.draw(batch, parentAlpha);
    }
}
