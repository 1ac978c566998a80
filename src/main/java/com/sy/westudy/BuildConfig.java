package com.sy.westudy;

/** The build's constants (Gradle generates this class; the Maven build keeps it as a source). */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
