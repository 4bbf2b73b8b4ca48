/*
 * Builds the media-style playback notification and keeps a MediaSessionCompat in step with it. The
 * session is created once in init, with its session activity pointing at the app's launch intent.
 * start and stop each store the title, subtitle and bitmap, activate the session, build a
 * notification whose middle button is pause or play, and push the same values as session metadata.
 * Each button is a PendingIntent that broadcasts one of the ACTION_ constants, which a receiver
 * registered for those actions turns into player calls. The caller posts the returned
 * Notification, and destroy cancels NOTIFICATION_ID and releases the session.
 */
package com.ixvinix.myBook.readingmode.common.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver

import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.readingmode.common.R

class NotificationMediaPlayer(private val mContext: Context) {

    private val MYBOOK_MEDIA_PLAYER_GROUP = "MYBOOK_MEDIA_PLAYER_GROUP"
    private val NOTIFICATION_CHANNEL_ID = "MEDIA_NOTIFICATION_CHANNEL"
    /**
     * User-visible channel name shown in the system notification settings.
     */
    private val NOTIFICATION_CHANNEL_NAME = "通知欄影音控制器"

    companion object {
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_STOP = "ACTION_STOP"
        const val ACTION_PREVIOUS = "ACTION_PREVIOUS"
        const val ACTION_NEXT = "ACTION_NEXT"
        const val ACTION_CANCEL = "ACTION_CANCEL"
        const val ACTION_PIP = "ACTION_PIP"
        /**
         * destroy cancels whatever notification was posted under this ID.
         */
        const val NOTIFICATION_ID = 1001
    }

    /**
     * Created in init and released only in destroy; its token is what links the notification's
     * MediaStyle to this session.
     */
    private val mediaSession: MediaSessionCompat
    /**
     * These three hold the last values given to start or stop; updateMeta reads them, so they are
     * assigned before it runs.
     */
    private var mBitmap : Bitmap? = null
    private var mTitle : String? = null
    private var mSubTitle : String? = null

    init {
        mediaSession = MediaSessionCompat(mContext, "mybook").apply {

            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // the session activity is then set to null.
            val intent = mContext.packageManager
                ?.getLaunchIntentForPackage(mContext.packageName)

            // Request code 0 here does not clash with the play broadcast's code 0, because
            // activity and broadcast PendingIntents are kept apart.
            val sessionActivityPendingIntent = if (intent != null) PendingIntent.getActivity(mContext, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            else null

            setSessionActivity(sessionActivityPendingIntent)
        }
    }

    /**
     * Builds the playing state: isPlaying is true, so the middle button is pause, and
     * isOnlyPauseBtn keeps only that button. If any step throws, it returns null with the stored
     * fields already updated.
     */
    fun start(title: String?,
              subTitle: String?,
              bitmap: Bitmap?,
              isOnlyPauseBtn: Boolean
    ): Notification? {
        try {
            mBitmap = bitmap
            mTitle = title
            mSubTitle = subTitle

            // Set on every call; only destroy turns the session off.
            mediaSession.isActive = true
            mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )

            val builder = buildNotification(mTitle, mSubTitle, mBitmap)

            setupMediaStyle(builder, isOnlyPauseBtn,true)

            updateMeta()
            return builder.build()
        }catch (e: Exception){
            e.printStackTrace()
            return null
        }
    }

    /**
     * Same steps as start but for the paused state: the middle button becomes play and
     * isOnlyPlayBtn keeps only that button. On API 26 and later the notification is also
     * colorized, which start does not do.
     */
    fun stop(title: String?,
             subTitle: String?,
             bitmap: Bitmap?,
             isOnlyPlayBtn: Boolean):Notification?{

        try {
            mBitmap = bitmap
            mTitle = title
            mSubTitle = subTitle

            mediaSession.isActive = true
            mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )

            val builder = buildNotification(mTitle, mSubTitle, mBitmap)

            setupMediaStyle(builder, isOnlyPlayBtn,false)

            if (hasOSVersion(Build.VERSION_CODES.O)){
                builder.setColorized(true)
            }

            updateMeta()
            return builder.build()
        }catch (e: Exception){
            e.printStackTrace()
            return null
        }
    }

    fun destroy(context: Context) {
        // Uses the context passed in rather than mContext to get the manager; cancel removes only
        // the notification posted under NOTIFICATION_ID.
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(NOTIFICATION_ID)
        // The session is created only in init, so once it is released this instance has no session
        // to recreate.
        mediaSession.isActive = false
        mediaSession.release()
    }


    /**
     * bookName becomes the title and authorName the content text.
     */
    private fun buildNotification(bookName: String?, authorName: String?, bitmap: Bitmap?): NotificationCompat.Builder {
        // Broadcast sent when the user dismisses the notification, under request code 99;
        // RemoteControlReceiver only logs this action.
        val intent = Intent().apply { action = ACTION_CANCEL  }
        val pendingIntent = PendingIntent.getBroadcast(
            mContext,
            99,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
            .setContentIntent(mediaSession.controller.sessionActivity)
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mContext, PlaybackStateCompat.ACTION_STOP))
            .setSmallIcon(R.drawable.logo_momobook)
            .setAutoCancel(false)
            .setContentTitle(bookName)
            .setContentText(authorName)
            .setLargeIcon(bitmap)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setGroup(MYBOOK_MEDIA_PLAYER_GROUP)
            .setDeleteIntent(pendingIntent)
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)

        // The channel has low importance, so from API 26 the notification is silent despite
        // PRIORITY_MAX, which only older versions apply; creating a channel that already exists
        // leaves its importance unchanged.
        buildChannel(builder,NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)

        // A null cover falls back to the img_bookcover resource, so the large icon is set either
        // way.
        if (bitmap != null){
            builder.setLargeIcon(bitmap)
        }else{
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.resources, R.drawable.img_bookcover))
        }

        return builder
    }

    /**
     * Copies the stored fields into the session metadata, so other media controllers show the same
     * title, subtitle and art as the notification.
     */
    private fun updateMeta() {

        val metadata = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mSubTitle)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mBitmap)
                .build()

        mediaSession.setMetadata(metadata)
    }

    /**
     * Does nothing below API 26, where notification channels do not exist.
     */
    private fun buildChannel(builder: NotificationCompat.Builder, channelId: String, channelName: String,importance: Int){

        if (hasOSVersion(Build.VERSION_CODES.O)){
            val mNotificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel(
                channelId,
                channelName,
                importance
            )
            mNotificationManager.createNotificationChannel(mChannel)
            builder.setChannelId(channelId)
        }
    }

    /**
     * isPlaying picks the middle button: pause with which 1 while playing, play with which 0
     * otherwise.
     */
    private fun setupMediaStyle(builder: NotificationCompat.Builder,
                                isOnlyPauseBtn: Boolean,
                                isPlaying: Boolean) {

        val playactionPauseAndPlay =
            if (isPlaying)
                retrievePlaybackAction(R.drawable.btn_control_player_pause, "pause", 1)
            else
                retrievePlaybackAction(R.drawable.btn_control_player_play, "play", 0)

        // Compact-view indexes refer to the order in which actions are added. With one action,
        // index 0 is play or pause. Otherwise the order is previous, play or pause, next, stop, so
        // indexes 0 to 3 refer to all four actions.
        if (isOnlyPauseBtn){
            builder.setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(0) // 限制顯示為只有一個操作按鈕
                    .setMediaSession(mediaSession.sessionToken) // 設定MediaSession，若不設定則無法使用遠端控制器控制
            ).addAction(playactionPauseAndPlay)

        }else
            builder.setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2, 3) // 不限制顯示為只有一個操作按鈕
                    .setMediaSession(mediaSession.sessionToken) // 設定MediaSession，若不設定則無法使用遠端控制器控制
            ).addAction(retrievePlaybackAction(R.drawable.btn_control_player_pre, "previous", 3)) //上一頁
                .addAction(playactionPauseAndPlay)
                .addAction(retrievePlaybackAction(R.drawable.btn_control_player_next, "next", 4)) //下一頁
                .addAction(retrievePlaybackAction(R.drawable.btn_control_player_stop, "stop", 2)) //關閉
    }

    /**
     * Maps which to a broadcast: 0 play, 1 pause, 2 stop, 3 previous, 4 next and 5 pip. Each
     * request code equals which and each action string differs, so FLAG_UPDATE_CURRENT never
     * overwrites another button's PendingIntent. Any other value gives an action with a null
     * intent, which does nothing when tapped.
     */
    private fun retrievePlaybackAction(drawable: Int,
                                       title: String,
                                       which: Int): NotificationCompat.Action {

        // Example: which 3 builds Intent(ACTION_PREVIOUS) with request code 3, and
        // RemoteControlReceiver turns it into a previous() call.
        val pendingIntent: PendingIntent? = when (which) {
            0 -> {
                val playIntent = Intent(ACTION_PLAY)
                PendingIntent.getBroadcast(
                    mContext,
                    0,
                    playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            1 -> {
                /**
                 * 暫停按鈕
                 */
                val pauseIntent = Intent(ACTION_PAUSE)
                PendingIntent.getBroadcast(
                    mContext,
                    1,
                    pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            2 -> {
                val stopIntent = Intent(ACTION_STOP)
                PendingIntent.getBroadcast(
                    mContext,
                    2,
                    stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            3 -> {
                val previousIntent = Intent(ACTION_PREVIOUS)
                PendingIntent.getBroadcast(
                    mContext,
                    3,
                    previousIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            4 -> {
                val nextIntent = Intent(ACTION_NEXT)
                PendingIntent.getBroadcast(
                    mContext,
                    4,
                    nextIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            5 -> {
                val pipIntent = Intent(ACTION_PIP)
                PendingIntent.getBroadcast(
                    mContext,
                    which,
                    pipIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            else -> null
        }

        return NotificationCompat.Action.Builder(drawable, title, pendingIntent).build()
    }

}
