// Stand-in for the GGame in-game sponsored-art service: serves no campaign unless the system
// property ggame.campaign names a folder; then each unit found there is loaded into a Texture on
// the GL thread and handed to the listener.
package com.melvevio;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.io.File;

public class GGame {
    private static final String TAG = "GGame";

    public interface Listener {
        void updateTexture(String fileName, Texture texture);
        void onUnitClicked(boolean b);
    }

    private final Listener listener;

    public GGame(Activity activity, String appId, Listener listener) {
        this.listener = listener;
        Log.d(TAG, "created for app " + appId);
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public void init(String[] units) {
        String campaign = System.getProperty("ggame.campaign");
        if (campaign == null) {
            Log.d(TAG, "init: no campaign");
            return;
        }
        Log.d(TAG, "init: campaign " + campaign + ", " + units.length + " units");
        for (final String unit : units) {
            final File file = new File(campaign, unit);
            if (!file.isFile()) {
                Log.d(TAG, "no art for " + unit);
                continue;
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Texture texture = new Texture(Gdx.files.absolute(file.getAbsolutePath()));
                    Log.d(TAG, "updateTexture " + unit);
                    listener.updateTexture(unit, texture);
                }
            });
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
