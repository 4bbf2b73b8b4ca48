// Stand-in for daimajia AndroidSwipeLayout's Attributes (not served by any registry): only what this app uses.
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: opening one row closes the others. Multiple: rows open independently. */
    public enum Mode { Single, Multiple }
}
