package com.dalnotro.mol;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
