/*
 * Single-method callback that hands an android.app.Notification to its implementer.
 */
package com.ixvinix.myBook.readingmode.common.listener;

import android.app.Notification;

public interface OnBookCoverDownloaded {
    void onDownloaded(Notification notification);
}
