package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Util {

    public static Label createLabel(String text, BitmapFont font, Color color) {
        return new Label(text, new Label.LabelStyle(font, color));
    }

    /**
     * Makes n objects ahead, so the pool hands them out later without creating them.
     */
    public static <T> void initPool(int n, Pool<T> pool) {
        Array<T> objects = new Array<T>();
        while (n-- > 0) objects.add(pool.obtain());
        pool.freeAll(objects);
    }
}
