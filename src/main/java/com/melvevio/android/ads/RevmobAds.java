/*
 * Wraps RevMob full-screen interstitials. Loading needs a started session: a load before that only
 * sets a pending flag, and onSessionStart then loads if auto-load is on or a load is pending. A
 * received ad is shown once and then dropped, so the next load creates a fresh one. The listener
 * marks an ad received, drops it on failure, and on dismissal notifies the FullAds listener and
 * reloads under auto-load.
 */
package com.melvevio.android.ads;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevmobAds extends FullAds {
    private static final String TAG = "RevmobAds";
    private RevMob revmob;
    private RevMobFullscreen fullscreen;
    private boolean adIsLoaded	= false;
    private boolean sessionStarted=false;
    private boolean loadButSessionNotStarted=false;

    public RevmobAds(Activity activity) {
        super(activity);
        revmob = RevMob.startWithListener(activity, revMobAdsListener);
        // If a session already exists, the start steps run right away instead of waiting for the
        // listener.
        if (RevMob.session() != null) {
            onSessionStart();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to RevMob.
     */
    private RevMobAdsListener revMobAdsListener = new RevMobAdsListener() {
        public void onRevMobSessionIsStarted() {
            Gdx.app.log(TAG, "onRevMobSessionIsStarted");
            onSessionStart();
        }
        public void onRevMobAdReceived() {
            Gdx.app.log(TAG, "onRevMobAdReceived");
            adIsLoaded = true;
        }
        public void onRevMobAdNotReceived(String message) {
            Gdx.app.log(TAG, "onRevMobAdNotReceived ,="+message);
            // Clearing fullscreen lets the next load() create a new one. With auto-load, the next
            // show() starts it.
            fullscreen = null;
        }
        public void onRevMobAdDismissed() {
            if (listener != null) listener.onClosed();
            if (autoLoad)load();
        }
    };

    private void onSessionStart()
    {
        sessionStarted = true;
        if (autoLoad)
        {
            load();
        }
        else
        {
            if (loadButSessionNotStarted)
            {
                loadButSessionNotStarted=false;
                load();
            }
        }
    }

    public void load() {
        if (!sessionStarted)
        {
            loadButSessionNotStarted=true;
            return;
        }

        // An existing fullscreen is kept, so repeated loads don't create another while one is
        // pending.
        if (fullscreen == null)
        {
            fullscreen = revmob.createFullscreen(activity, revMobAdsListener);
            // adIsLoaded is cleared for the new request and set again only by onRevMobAdReceived.
            adIsLoaded = false;
            Gdx.app.log(TAG, "load");
        }
    }

    public void show() {
        Gdx.app.log(TAG, "show");
        if (fullscreen != null) {
            if (adIsLoaded) {
                fullscreen.show();
                fullscreen = null;
                adIsLoaded=false;
            }
            else
            {
                Gdx.app.log(TAG, "not yet loaded");
            }
        }
        else if (autoLoad) load();
    }

}
