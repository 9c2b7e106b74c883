package com.galtenor.zjh.alritra;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
