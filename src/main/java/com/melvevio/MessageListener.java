/*
 * A base listener that reacts only to MessageEvents. It passes the message code and the event's
 * target, the actor the event was fired on, to receivedMessage and reports the event handled; any
 * other event is left unhandled for other listeners.
 */
package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof MessageEvent)) return false;
        receivedMessage(((MessageEvent) event).message, event.getTarget());
        return true;
    }

    protected abstract void receivedMessage(int message, Actor actor);
}
