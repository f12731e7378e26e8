package com.elroren;

/** The build's constants (the Android build writes them; this Maven build is a release build). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elroren";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
