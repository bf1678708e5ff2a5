/*
 * Holds a permission name as a string constant for code to reference.
 */
package com.zenrilia.shufaapp;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.zenrilia.shufaapp.free.openadsdk.permission.TT_PANGOLIN";
  }
}
