/*
 * A scene2d Action that subtracts each act delta from its remaining time. When the time reaches
 * zero or below, it calls the listener and returns true, so the owning actor drops it.
 */
package com.melvevio.games;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Calls its listener once, after the given seconds of acting.
 */
public class Delayer extends Action {

    public interface Listener {
        public void onDelay();
    }

    private float time;
    private final Listener listener;

    public Delayer(float time, Listener listener) {
        this.time = time;
        this.listener = listener;
    }

    @Override
    public boolean act(float delta) {
        time -= delta;
        if (time > 0) return false;
        listener.onDelay();
        return true;
    }
}
