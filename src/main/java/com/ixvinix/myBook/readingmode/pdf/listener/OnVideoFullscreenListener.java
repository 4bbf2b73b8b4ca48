/*
 * Pair of callbacks signalling entry into and exit from video fullscreen.
 */
package com.ixvinix.myBook.readingmode.pdf.listener;

public interface OnVideoFullscreenListener {

    void enterFullscreen();

    void leaveFullscreen();
}
