package com.landebex.rl;

/**
 * Data binding variable ids, in name order as the compiler numbers them.
 */
public class BR {
  public static final int _all = 0;

  public static final int eventHandler = 1;

  public static final int handler = 2;

  public static final int onBoarding = 3;
}
