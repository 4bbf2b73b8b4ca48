/*
 * Callback with one no-argument method per call state: idle, ringing and off hook.
 */
package com.ixvinix.myBook.readingmode.common.listener;

public interface OnCallStateChangedListener {
    void onCallIdle();
    void onCallRinging();
    void onOffHook();
}
