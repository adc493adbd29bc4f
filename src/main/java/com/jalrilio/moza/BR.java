/*
 * Declares two public int constants: _all as 0 and view as 1.
 */
package com.jalrilio.moza;

public class BR {
  public static final int _all = 0;

  public static final int view = 1;
}
