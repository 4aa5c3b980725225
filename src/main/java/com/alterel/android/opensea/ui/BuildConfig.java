package com.alterel.android.opensea.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alterel.android.opensea.ui";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "playstore";
    public static final int VERSION_CODE = 2200;
    public static final String VERSION_NAME = "2.2";
}
