package com.prirenix.app000005;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean FEATURE_FLAG = false;
  public static final String APPLICATION_ID = "com.yiren.reader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mianfei";
  public static final int VERSION_CODE = 30020008;
  public static final String VERSION_NAME = "3.0.20";
  public static final String BUILD_TIME = "2019-11-07 18:00:57";
}
