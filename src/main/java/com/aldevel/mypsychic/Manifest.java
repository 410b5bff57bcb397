package com.aldevel.mypsychic;

public final class Manifest {
  /**
   * Permissions used by your application.
   */
  public static final class permission {
    /**
     * Custom permission name, scoped under the app's package name.
     */
    public static final String C2D_MESSAGE = "com.aldevel.mypsychic.permission.C2D_MESSAGE";
  }
}
