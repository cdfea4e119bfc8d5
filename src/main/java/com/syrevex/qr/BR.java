package com.syrevex.qr;

/**
 * Variable ids for the data-binding layouts. _all is 0 and the rest follow in alphabetical order,
 * as the compiler would number them. Each binding's setVariable compares against these.
 */
public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int listener = 2;

  public static final int viewModel = 3;
}
