// Stand-in for the RevMob ad SDK: starts a session and makes fullscreens that load a placeholder
// ad. Every report reaches the listener later, on the Android main thread.
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {
    private static final String TAG = "RevMob";
    /** The started session; null from each startWithListener until its start is reported. */
    private static RevMob session;

    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener) {
        Log.d(TAG, "startWithListener: starting session");
        session = null;
        final RevMob revmob = new RevMob();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                session = revmob;
                Log.d(TAG, "session started");
                listener.onRevMobSessionIsStarted();
            }
        });
        return revmob;
    }

    public static RevMob session() {
        return session;
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        Log.d(TAG, "createFullscreen");
        return new RevMobFullscreen(activity, listener);
    }
}
