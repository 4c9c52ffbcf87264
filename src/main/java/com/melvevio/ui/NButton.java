package com.melvevio.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A button drawn from one region; it darkens while pressed. Callers add their own ClickListener.
 */
public class NButton extends Image {
    private final ClickListener press = new ClickListener();

    public NButton(TextureRegion region) {
        super(region);
        addListener(press);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float c = press.isVisualPressed() ? 0.6f : 1;
        getColor().set(c, c, c, getColor().a);
        super.draw(batch, parentAlpha);
    }
}
