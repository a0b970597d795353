package com.pelronex.SSWChannelsGame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelronex.SSWChannelsGame.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.6";
  // Fields from product flavor: huawei
  public static final String TerraceName = "华为";
  public static final String TerraceType = "3";
}
