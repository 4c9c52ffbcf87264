package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * An event that carries a message code to the MessageListeners of an actor and its parents.
 */
public class MessageEvent extends Event {
    public final int message;

    public MessageEvent(int message) {
        this.message = message;
    }
}
