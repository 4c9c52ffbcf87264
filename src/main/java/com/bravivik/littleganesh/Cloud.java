/*
 * An Image built from a texture region that adds no behaviour of its own.
 */
package com.bravivik.littleganesh;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Cloud extends Image{
    public Cloud(TextureRegion textureRegion) {
        super(textureRegion);
    }
}
