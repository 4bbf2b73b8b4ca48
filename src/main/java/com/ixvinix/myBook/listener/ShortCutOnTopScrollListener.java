/*
 * Callback for a request to scroll a view back to its top.
 */
package com.ixvinix.myBook.listener;

public interface ShortCutOnTopScrollListener {
    void scrollToTop();
}
