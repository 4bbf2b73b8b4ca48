/*
 * Builds a media-playback notification with NotificationMediaPlayer and hands it to an
 * OnBookCoverDownloaded callback, calling start when isSpeaking is true and stop otherwise. One
 * overload takes a ready Bitmap and calls back at once; the other posts to the main thread, loads
 * a cover from a URL with Picasso and calls back from a Target. That Target can call back more
 * than once: first from onPrepareLoad with no cover, then from onBitmapLoaded or onBitmapFailed.
 * Every Target callback replaces the shared player field, and removeMediaPlayController destroys
 * and clears it.
 */
package com.ixvinix.myBook.readingmode.common.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixvinix.myBook.readingmode.common.R;
import com.ixvinix.myBook.readingmode.common.listener.OnBookCoverDownloaded;
import com.ixvinix.myBook.readingmode.common.notification.NotificationMediaPlayer;

public class MediaPlayUtil {
    private Context mContext;
    private NotificationMediaPlayer mNotificationMediaPlayer;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local Target
     * could be collected before the image arrives.
     */
    private Target mCoverTarget;

    public MediaPlayUtil(Context context) {
        this.mContext = context;
        mNotificationMediaPlayer = new NotificationMediaPlayer(mContext);
    }

    public void showMediaPlayController (Bitmap bitmap, String title, String subTitle, boolean isSpeaking, boolean isOnlyPlayOrPauseBtn, OnBookCoverDownloaded onBookCoverDownloaded) {
        // The player is null after removeMediaPlayController, so it is rebuilt here before use.
        if (mNotificationMediaPlayer == null) {
            mNotificationMediaPlayer = new NotificationMediaPlayer(mContext);
        }
        if (isSpeaking) {
            onBookCoverDownloaded.onDownloaded(mNotificationMediaPlayer.start(title, subTitle, bitmap, isOnlyPlayOrPauseBtn));
        } else {
            onBookCoverDownloaded.onDownloaded(mNotificationMediaPlayer.stop(title, subTitle, bitmap, isOnlyPlayOrPauseBtn));
        }
    }

    public void showMediaPlayController (final String iconUrl, final String title, final String subTitle, final boolean isSpeaking, final boolean isOnlyPlayOrPauseBtn, final OnBookCoverDownloaded onBookCoverDownloaded) {
        // Picasso's into must run on the main thread, so the load is posted there; the method
        // returns before any callback fires, and it may be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCoverTarget = getPicassoTarget(title, subTitle, isSpeaking, isOnlyPlayOrPauseBtn, onBookCoverDownloaded);
                try {
                    Picasso.get()
                            .load(iconUrl)
                            .placeholder(R.drawable.img_bookcover)
                            .error(R.drawable.img_bookcover)
                            .into(mCoverTarget);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If load or into throws, the same Target is driven to its failure path, so
                    // the caller still gets a notification, just without a cover.
                    mCoverTarget.onBitmapFailed(e, null);
                }
            }
        });
    }

    /**
     * Each callback builds a new NotificationMediaPlayer and stores it in the shared field, so
     * removeMediaPlayController acts on the player from the latest callback.
     */
    private Target getPicassoTarget(final String title, final String subTitle, final boolean isSpeaking, final boolean isOnlyPlayOrPauseBtn, final OnBookCoverDownloaded onBookCoverDownloaded){
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mNotificationMediaPlayer = new NotificationMediaPlayer(mContext);

                Notification mMediaPlayNotification;
                if (isSpeaking) {
                    mMediaPlayNotification = mNotificationMediaPlayer.start(title, subTitle, bitmap, isOnlyPlayOrPauseBtn);
                } else {
                    mMediaPlayNotification = mNotificationMediaPlayer.stop(title, subTitle, bitmap, isOnlyPlayOrPauseBtn);
                }

                onBookCoverDownloaded.onDownloaded(mMediaPlayNotification);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                mNotificationMediaPlayer = new NotificationMediaPlayer(mContext);

                Notification mMediaPlayNotification;
                if (isSpeaking) {
                    mMediaPlayNotification = mNotificationMediaPlayer.start(title, subTitle, null, isOnlyPlayOrPauseBtn);
                } else {
                    mMediaPlayNotification = mNotificationMediaPlayer.stop(title, subTitle, null, isOnlyPlayOrPauseBtn);
                }

                onBookCoverDownloaded.onDownloaded(mMediaPlayNotification);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                mNotificationMediaPlayer = new NotificationMediaPlayer(mContext);

                Notification mMediaPlayNotification;
                if (isSpeaking) {
                    mMediaPlayNotification = mNotificationMediaPlayer.start(title, subTitle, null, isOnlyPlayOrPauseBtn);
                } else {
                    mMediaPlayNotification = mNotificationMediaPlayer.stop(title, subTitle, null, isOnlyPlayOrPauseBtn);
                }

                onBookCoverDownloaded.onDownloaded(mMediaPlayNotification);
            }
        };
    }

    /**
     * After this, the Bitmap overload recreates the player lazily and the URL overload's Target
     * creates a fresh one.
     */
    public void removeMediaPlayController() {
        if (mNotificationMediaPlayer != null) {
            mNotificationMediaPlayer.destroy(mContext);
            mNotificationMediaPlayer = null;
        }
    }
}
