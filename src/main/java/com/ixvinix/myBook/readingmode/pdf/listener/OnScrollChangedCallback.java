/*
 * Callback for a change in scroll position, plus a separate notice when the bottom is reached.
 */
package com.ixvinix.myBook.readingmode.pdf.listener;

public interface OnScrollChangedCallback {

    void onScroll(int newX, int newY, int oldX, int oldY);

    void onScrollToBottom();

}
