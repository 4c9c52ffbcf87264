package com.bravivik.happyhanumanjump.apk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
