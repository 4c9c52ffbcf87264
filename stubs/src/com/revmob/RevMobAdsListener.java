// Stand-in for the RevMob ad SDK: the listener its session and fullscreens report to.
package com.revmob;

public interface RevMobAdsListener {
    void onRevMobSessionIsStarted();
    void onRevMobAdReceived();
    void onRevMobAdNotReceived(String message);
    void onRevMobAdDismissed();
}
