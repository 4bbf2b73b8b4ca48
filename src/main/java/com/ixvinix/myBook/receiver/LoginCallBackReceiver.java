/*
 * BroadcastReceiver that calls a LoginCallBackListener when a KEY_LOGIN_CALL_BACK broadcast
 * arrives. The constructor builds the filter for that one action, and register creates an instance
 * and registers it with the given Context. The caller keeps the returned receiver and later passes
 * it to unregister.
 */
package com.ixvinix.myBook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class LoginCallBackReceiver extends BroadcastReceiver {

    private IntentFilter intentFilter;
    private LoginCallBackListener mLoginCallBackListener;

    public LoginCallBackReceiver(LoginCallBackListener listener) {
        this.mLoginCallBackListener = listener;
        setIntentFilter();
    }

    public static LoginCallBackReceiver register(Context context, LoginCallBackListener listener) {
        LoginCallBackReceiver loginCallBackReceiver = new LoginCallBackReceiver(listener);
        // From API 26 the overload that takes flags is used, with RECEIVER_NOT_EXPORTED; older
        // versions have only the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(loginCallBackReceiver, loginCallBackReceiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(loginCallBackReceiver, loginCallBackReceiver.intentFilter);
        }
        return loginCallBackReceiver;
    }

    public static void unregister(Context context, LoginCallBackReceiver mLoginCallBackReceiver) {
        // A null receiver is skipped; unregistering one that is not registered throws, and that
        // exception is caught and only printed.
        if (mLoginCallBackReceiver != null) {
            try {
                context.unregisterReceiver(mLoginCallBackReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("KEY_LOGIN_CALL_BACK");
    }

    private IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any intent whose action is missing or different is ignored.
        if (action != null && action.equals("KEY_LOGIN_CALL_BACK")) {
            if (mLoginCallBackListener != null) {
                mLoginCallBackListener.loginCallBack();
            }
        }
    }
}
