/*
 * BroadcastReceiver that passes the KEY_NEED_UPDATE_UI flag of a KEY_UPDATE_UI broadcast to an
 * UpdateUIListener. The constructor builds the filter for that one action, and register creates an
 * instance and registers it with the given Context. The caller keeps the returned receiver and
 * later passes it to unregister.
 */
package com.ixvinix.myBook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class UpdateUIReceiver extends BroadcastReceiver {

    private IntentFilter intentFilter;
    private UpdateUIListener mUpdateUIListener;

    public UpdateUIReceiver(UpdateUIListener listener) {
        this.mUpdateUIListener = listener;
        setIntentFilter();
    }

    public static UpdateUIReceiver register(Context context, UpdateUIListener listener) {
        UpdateUIReceiver updateUIReceiver = new UpdateUIReceiver(listener);
        // From API 26 the overload that takes flags is used, with RECEIVER_NOT_EXPORTED; older
        // versions have only the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(updateUIReceiver, updateUIReceiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(updateUIReceiver, updateUIReceiver.intentFilter);
        }
        return updateUIReceiver;
    }

    public static void unregister(Context context, UpdateUIReceiver mUpdateUIReceiver) {
        // A null receiver is skipped; unregistering one that is not registered throws, and that
        // exception is caught and only printed.
        if (mUpdateUIReceiver != null) {
            try {
                context.unregisterReceiver(mUpdateUIReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("KEY_UPDATE_UI");
    }

    private IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any intent whose action is missing or different is ignored.
        if (action != null && action.equals("KEY_UPDATE_UI")) {
            // A broadcast without this extra is treated as false.
            boolean need_update_ui = intent.getBooleanExtra("KEY_NEED_UPDATE_UI", false);
            if (mUpdateUIListener != null) {
                mUpdateUIListener.updateUI(need_update_ui);
            }
        }
    }
}
