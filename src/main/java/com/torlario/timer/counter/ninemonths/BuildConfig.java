package com.torlario.timer.counter.ninemonths;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torlario.timer.counter.ninemonths";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.6";
  public static final int VERSION_CODE = 22;
}
