package com.beldenix.applock.apphide;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
