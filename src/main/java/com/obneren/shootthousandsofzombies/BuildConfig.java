package com.obneren.shootthousandsofzombies;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
