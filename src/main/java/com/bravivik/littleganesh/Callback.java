/*
 * Lets the game send integer message codes out to its host.
 */
package com.bravivik.littleganesh;

public interface Callback {
    public void sendMessage(int code);
}
