package com.garsalix.bbs;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
