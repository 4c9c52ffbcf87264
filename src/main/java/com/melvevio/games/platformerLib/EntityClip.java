/*
 * An Entity whose picture is one Clip child, kept centred on the entity's position plus its
 * content offset each time it draws.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.melvevio.games.Clip;

/**
 * An entity shown by a Clip centred on it.
 */
public class EntityClip extends Entity {

    private Clip clip;

    public void setClip(Clip clip) {
        // The previous clip leaves the group, so only one clip is drawn at a time.
        if (this.clip != null) this.clip.remove();
        this.clip = clip;
        addActor(clip);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (clip != null) {
            // Children are placed relative to the entity's centre: a 64x64 clip with zero offsets
            // sits at (-32, -32).
            clip.setPosition(contentOffsetX - clip.getWidth() / 2, contentOffsetY - clip.getHeight() / 2);
        }
        super.draw(batch, parentAlpha);
    }
}
