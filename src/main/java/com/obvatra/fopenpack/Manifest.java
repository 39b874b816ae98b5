/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.obvatra.fopenpack;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obvatra.fopenpack.permission.C2D_MESSAGE";
  }
}
