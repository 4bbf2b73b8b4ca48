// Stand-in for daimajia AndroidSwipeLayout's SwipeAdapterInterface (not served by any registry): only the member
// this app implements.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /** The id of the SwipeLayout inside the row at this position. */
    int getSwipeLayoutResourceId(int position);
}
