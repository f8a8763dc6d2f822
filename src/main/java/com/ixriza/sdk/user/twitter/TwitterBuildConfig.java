/*
 * Constant build flags: release build type, debugging off, and the module package name.
 */
package com.ixriza.sdk.user.twitter;

public final class TwitterBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ixriza.sdk.user.twitter";
  public static final String BUILD_TYPE = "release";
}
