package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An entity shown by one image, centred across; contentY is the image's bottom below the centre.
 * An entity with no size takes the image's.
 */
public class EntityImage extends Entity {

    public float contentY;
    private Image image;

    public EntityImage() {
    }

    public EntityImage(Image image) {
        if (image != null) setImage(image);
    }

    public void setImage(Image image) {
        if (this.image != null) this.image.remove();
        this.image = image;
        if (getWidth() == 0 && getHeight() == 0) setSize(image.getWidth(), image.getHeight());
        contentY = -image.getHeight() / 2;
        addActor(image);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (image != null) {
            image.setPosition(contentOffsetX - image.getWidth() / 2, contentOffsetY + contentY);
        }
        super.draw(batch, parentAlpha);
    }
}
