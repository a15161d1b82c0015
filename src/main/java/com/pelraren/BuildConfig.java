package com.pelraren;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.pelraren.twa";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 19901;

  public static final String VERSION_NAME = "1.19.0";
}
