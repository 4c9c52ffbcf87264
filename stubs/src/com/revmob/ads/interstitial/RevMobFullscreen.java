// Stand-in for the RevMob ad SDK: a fullscreen ad that loads a placeholder and, when shown, is
// closed by the user at once. Reports reach the listener later, on the Android main thread.
package com.revmob.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revmob.RevMobAdsListener;

public class RevMobFullscreen {
    private static final String TAG = "RevMobFullscreen";
    /** Number of ads shown in this process; tests may read it or set it back to 0. */
    public static int shown;

    private final RevMobAdsListener listener;

    public RevMobFullscreen(Activity activity, final RevMobAdsListener listener) {
        this.listener = listener;
        Log.d(TAG, "loading placeholder ad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.d(TAG, "placeholder ad received");
                listener.onRevMobAdReceived();
            }
        });
    }

    public void show() {
        shown++;
        Log.d(TAG, "show: placeholder ad #" + shown);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.d(TAG, "placeholder ad closed by the user");
                listener.onRevMobAdDismissed();
            }
        });
    }
}
