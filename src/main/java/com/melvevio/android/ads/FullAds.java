/*
 * Base for full-screen ads shown on an Android Activity. Subclasses supply load and show and
 * notify the listener when an ad closes. isLoaded reports false unless overridden, and setAutoLoad
 * also starts a load immediately.
 */
package com.melvevio.android.ads;

import android.app.Activity;

public abstract class FullAds {
    public interface Listener
    {
        public void onClosed();
    }

    protected Activity activity;
    protected Listener listener;
    protected boolean enabled = true;
    protected boolean autoLoad = false;

    public FullAds(Activity activity)
    {
        this.activity = activity;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }

    public abstract void load();
    public abstract void show();

    public boolean isLoaded()
    {
        return false;
    }

    public void setAutoLoad(boolean autoLoad)
    {
        this.autoLoad = autoLoad;
        load();
    }

}
