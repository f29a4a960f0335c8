package com.evrebex.tv.setting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evrebex.tv.setting";
  public static final String BUILD_TYPE = "release638";
  public static final String FLAVOR = "general";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0-002181-bfda67b";
}
