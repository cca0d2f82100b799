package com.minotec.fullsdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
