/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.jy.makef;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jy.makef.permission.JPUSH_MESSAGE";
  }
}
