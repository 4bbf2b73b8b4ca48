/*
 * No-argument control callbacks for play, pause, previous, next, stop and pip.
 */
package com.ixvinix.myBook.readingmode.common.listener;

public interface OnNotificationListener {
    void play();
    void pause();
    void previous();
    void next();
    void stop();
    void pip();
}
