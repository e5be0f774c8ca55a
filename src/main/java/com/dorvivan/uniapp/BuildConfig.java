package com.dorvivan.uniapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorvivan.uniapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11122;
  public static final String VERSION_NAME = "1.2.2";
}
