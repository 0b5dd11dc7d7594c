package com.galdelor.leagueclash;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galdelor.leagueclash";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moYuMajia10";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
