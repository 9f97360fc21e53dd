package com.bt7086.forumapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bt7086.forumapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bt7086";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.4";
  // Fields from build type: release
  // Fields from product flavor: bt7086
  public static final int APP_TYPE = 1;
}
