package com.syvotor.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.twgame.rzsc.h5";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 400;
  public static final String VERSION_NAME = "4.0.0";
  public static final String ONLINE_BASE_URL = "https://game.example/";
}
