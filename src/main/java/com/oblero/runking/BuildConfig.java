package com.oblero.runking;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
