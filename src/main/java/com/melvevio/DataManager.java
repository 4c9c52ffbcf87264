/*
 * Keeps int values under string keys in a libGDX Preferences store opened by name. Each save and
 * each clear flushes at once, so the change is persisted before the call returns.
 */
package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Values kept in the named Preferences, so they outlive the app.
 */
public class DataManager {
    private final Preferences prefs;

    public DataManager(String name) {
        prefs = Gdx.app.getPreferences(name);
    }

    public void saveInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    public int getInt(String key, int defValue) {
        // defValue comes back when nothing is stored under the key, for example after clear.
        return prefs.getInteger(key, defValue);
    }

    public void clear() {
        prefs.clear();
        prefs.flush();
    }
}
