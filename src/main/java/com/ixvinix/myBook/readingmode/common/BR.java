/*
 * Fixed integer keys, one per named property. _all is 0, and the keys are distinct values from 0
 * to 6.
 */
package com.ixvinix.myBook.readingmode.common;

public class BR {
    public static final int _all = 0;
    public static final int RightText = 1;
    public static final int isFocus = 2;
    public static final int mainText = 3;
    public static final int showIvAlignRight = 4;
    public static final int showSyncIcon = 5;
    public static final int subText = 6;
}
