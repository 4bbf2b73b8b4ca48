package com.ixvinix.myBook.readingmode.pdf;

/**
 * DataBinder mapper class to pair objects to an unique id.
 */
@SuppressWarnings("unused")
public class BR {
  /**
   * Id 0 is reserved to mean every bindable property changed at once.
   */
  public static final int _all = 0;

  public static final int RightText = 1;

  public static final int isFocus = 2;

  public static final int mainText = 3;

  public static final int showIvAlignRight = 4;

  public static final int showSyncIcon = 5;

  public static final int subText = 6;
}
