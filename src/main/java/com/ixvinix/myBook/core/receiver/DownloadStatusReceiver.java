/*
 * Listens for download-status broadcasts and turns each one into a callback on a single listener,
 * carrying the book's title, deliver id, cover view mode, status and percentage. Callers build and
 * register an instance through register, keep the returned object, and pass it to unregister when
 * done. onReceive reads string extras, supplies defaults for a missing percentage or title, and
 * drops broadcasts without a deliver id. WAITING, DOWNLOADING and both pause actions keep the
 * download view mode, while FINISH, CANCEL and FAIL switch to the common mode, and FAIL also
 * reports its message through onDownloadFail.
 */
package com.ixvinix.myBook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixvinix.myBook.core.common.constant.BookCoverViewMode;
import com.ixvinix.myBook.core.common.constant.DownloadStatus;

/**
 * 接收下載狀態的 broadcast
 */
public class DownloadStatusReceiver extends BroadcastReceiver {
    /**
     * Built once in the constructor and read only by register, which hands it to registerReceiver.
     */
    private IntentFilter intentFilter;
    /**
     * The sole target of every callback; onReceive calls it directly, so it must be non-null
     * before any broadcast with a deliver id arrives.
     */
    private DownloadStatusWithErrorHandleListener downloadReceiverOnUpdateListener;

    /**
     * Called once per handled broadcast; percentage is a string such as "42", and is "0" when the
     * broadcast carried none.
     */
    public interface DownloadStatusListener {
        public void onUpdateDownloadBooks(String action, String title, String deliverId, BookCoverViewMode viewMode, DownloadStatus status, String percentage);
    }

    /**
     * onDownloadFail fires only for FAIL, right after onUpdateDownloadBooks for the same item;
     * errorMessage is null when the broadcast had no message extra.
     */
    public interface DownloadStatusWithErrorHandleListener extends DownloadStatusListener {
        public void onDownloadFail(String errorMessage, String deliverId);
    }

    /**
     * On API 26 and above the flagged overload is used with RECEIVER_NOT_EXPORTED, and older
     * versions use the two-argument form; the returned instance is what unregister needs later.
     */
    public static DownloadStatusReceiver register(Context context, DownloadStatusWithErrorHandleListener downloadStatusWithErrorHandleListener) {
        DownloadStatusReceiver downloadReceiver = new DownloadStatusReceiver(downloadStatusWithErrorHandleListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(downloadReceiver, downloadReceiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, downloadReceiver.getIntentFilter());
        }

        return downloadReceiver;
    }

    /**
     * Null is ignored, and any exception from unregisterReceiver, such as for a receiver that is
     * not registered, is printed and swallowed, so repeated calls do not throw.
     */
    public static void unregister(Context context, DownloadStatusReceiver downloadStatusReceiver) {
        if (downloadStatusReceiver != null) {
            try {
                context.unregisterReceiver(downloadStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DownloadStatusReceiver(DownloadStatusWithErrorHandleListener downloadStatusWithErrorHandleListener) {
        this.downloadReceiverOnUpdateListener = downloadStatusWithErrorHandleListener;
        setIntentFilter();
    }

    /**
     * Seven actions are accepted; PAUSE and SYSTEM_PAUSE both end up as the same status in
     * onReceive.
     */
    private void setIntentFilter() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("WAITING");
        intentFilter.addAction("DOWNLOADING");
        intentFilter.addAction("FINISH");
        intentFilter.addAction("PAUSE");
        intentFilter.addAction("SYSTEM_PAUSE");
        intentFilter.addAction("CANCEL");
        intentFilter.addAction("FAIL");
    }

    private IntentFilter getIntentFilter() {
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String deliverId = intent.getStringExtra("DOWNLOAD_ITEM_DELIVER_ID");
        String title = intent.getStringExtra("DOWNLOAD_ITEM_TITLE");
        String percentageStr = intent.getStringExtra("DOWNLOAD_PERCENTAGE");
        String message = intent.getStringExtra("DOWNLOAD_MESSAGE");

        // A missing or empty percentage becomes "0", so a WAITING broadcast without the extra
        // reports "0" rather than null.
        if (percentageStr == null || percentageStr.isEmpty()) {
            percentageStr = "0";
        }

        if (title == null) {
            title = "";
        }

        // Without a deliver id the item cannot be identified, so the broadcast is dropped with no
        // callback at all, even for FAIL.
        if (deliverId == null) {
            return;
        }

        // Any action outside these branches produces no callback.
        if ("WAITING".equals(action)) {
            downloadReceiverOnUpdateListener.onUpdateDownloadBooks(
                    action,
                    title,
                    deliverId,
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.WAITING,
                    percentageStr
            );
        } else if ("PAUSE".equals(action) || "SYSTEM_PAUSE".equals(action)) {
            // Both pause actions map to PAUSE, but the raw action is still passed, so the listener
            // can tell a system pause from a user pause.
            downloadReceiverOnUpdateListener.onUpdateDownloadBooks(
                    action,
                    title,
                    deliverId,
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.PAUSE,
                    percentageStr
            );
        } else if ("FINISH".equals(action)) {
            // The sent percentage is ignored here, and a finished book always reports "100" in
            // common mode.
            downloadReceiverOnUpdateListener.onUpdateDownloadBooks(
                    action,
                    title,
                    deliverId,
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.FINISH,
                    "100"
            );
        } else if ("DOWNLOADING".equals(action)) {
            downloadReceiverOnUpdateListener.onUpdateDownloadBooks(
                    action,
                    title,
                    deliverId,
                    BookCoverViewMode.DOWNLOAD_MODE,
                    DownloadStatus.DOWNLOADING,
                    percentageStr
            );
        } else if ("CANCEL".equals(action)) {
            // Cancelling resets the book to UNDOWNLOADED with "0", whatever progress the broadcast
            // carried.
            downloadReceiverOnUpdateListener.onUpdateDownloadBooks(
                    action,
                    title,
                    deliverId,
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.UNDOWNLOADED,
                    "0"
            );
        } else if ("FAIL".equals(action)) {
            // Unlike CANCEL, a failure keeps the sent percentage while marking the book
            // UNDOWNLOADED.
            downloadReceiverOnUpdateListener.onUpdateDownloadBooks(
                    action,
                    title,
                    deliverId,
                    BookCoverViewMode.COMMON_MODE,
                    DownloadStatus.UNDOWNLOADED,
                    percentageStr
            );

            downloadReceiverOnUpdateListener.onDownloadFail(message, deliverId);
        }
    }
}
