package com.bp.screen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
