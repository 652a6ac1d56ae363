package com.pelrivia.app.pelrivia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.chatvoice.app.rhodium";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rhodium";
  public static final int VERSION_CODE = 1114480;
  public static final String VERSION_NAME = "1.11.4480";
  public static final long TIMESTAMP = 1643056583397L;
}
