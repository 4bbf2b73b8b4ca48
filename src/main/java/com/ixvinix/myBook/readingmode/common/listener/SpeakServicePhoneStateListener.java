/*
 * Relays telephony call-state changes to an OnCallStateChangedListener, one callback per state.
 * The framework calls onCallStateChanged, which logs the state and forwards it: 0 goes to
 * onCallIdle, 1 to onCallRinging and 2 to onOffHook, and any other value is ignored. The delegate
 * may be null, and then the state is only logged.
 */
package com.ixvinix.myBook.readingmode.common.listener;

import android.telephony.PhoneStateListener;

public class SpeakServicePhoneStateListener extends PhoneStateListener {
    /**
     * Set only by the constructor and may be null, which each branch checks before calling it.
     */
    private OnCallStateChangedListener mOnCallStateChangedListener;

    public SpeakServicePhoneStateListener(OnCallStateChangedListener onCallStateChangedListener) {
        mOnCallStateChangedListener = onCallStateChangedListener;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Assigned only in a catch block. Every try path returns, so the printStackTrace at the
        // end runs only after a log or callback call threw.
        Exception e;
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    try {
                        System.out.println("=== CALL_STATE_OFFHOOK");
                        if (mOnCallStateChangedListener != null) {
                            mOnCallStateChangedListener.onOffHook();
                            return;
                        }
                        return;
                    } catch (Exception offHookError) {
                        e = offHookError;
                    }
                } else {
                    // Unrecognised state codes return without logging or notifying.
                    return;
                }
            } else {
                try {
                    System.out.println("=== CALL_STATE_RINGING");
                    if (mOnCallStateChangedListener != null) {
                        mOnCallStateChangedListener.onCallRinging();
                        return;
                    }
                    return;
                } catch (Exception ringingError) {
                    e = ringingError;
                }
            }
        } else {
            try {
                System.out.println("=== CALL_STATE_IDLE");
                if (mOnCallStateChangedListener != null) {
                    mOnCallStateChangedListener.onCallIdle();
                    return;
                }
                return;
            } catch (Exception idleError) {
                e = idleError;
            }
        }
        e.printStackTrace();
    }
}
