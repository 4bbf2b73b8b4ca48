/*
 * Turns a push payload and two preloaded images into a posted system notification and, when the
 * app is in the foreground, an in-app dialog activity. createNotification drives the sequence: it
 * draws a random id, builds the base notification with the cover as large icon, adds a custom
 * expanded view for the banner, posts it, refreshes the badge, and then picks a dialog type from
 * the payload's opt value. The notification id is kept in shared object state so that
 * makePendingIntent can read it as its request code. The dialog image is not put in the intent; it
 * goes through a private file, which readBitmapFromFile reads back.
 */
package com.ixvinix.myBook.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.NotificationLauncherActivity
import com.ixvinix.myBook.activity.PushDialogActivity
import com.ixvinix.myBook.core.AppLifecycleTracker
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.common.util.ImageUtils
import com.ixvinix.myBook.core.common.util.UtilTools

object NotificationUIBuilder {

    /**
     * Positions in the resultBitmap list: callers must pass at least two entries, and either of
     * them may be null.
     */
    private const val INDEX_OF_COVER = 0
    private const val INDEX_OF_BANNER = 1
    /**
     * Dialog types put into the push_dialog_type extra: COVER when a cover image exists, DEFAULT
     * otherwise.
     */
    const val COVER = 1
    const val BANNER = 2
    const val DEFAULT = 3
    /**
     * Name of the app-private file that holds the dialog image; it is public, as is
     * readBitmapFromFile, so other code can reach the same file.
     */
    const val BITMAP_FILE = "bitmapFile"
    private const val NOTIFICATION_CHANNEL_ID = "NORMAL_NOTIFICATION_CHANNEL"
    /**
     * Overwritten on each createNotification call and read later in that same call by
     * makePendingIntent.
     */
    private var mNotificationId: Int = 0

    fun createNotification(context: Context, payload: PayloadData, resultBitmap: ArrayList<Bitmap?>) {
        mNotificationId = UtilTools.getRandom(100000) // before makePendingIntent uses it as the request code
        // 建立基礎通知（標題、圖示、Intent）
        val builder = buildBaseNotification(context, payload, resultBitmap[INDEX_OF_COVER])
        // 加入大圖預覽
        addBigPictureView(context, builder, payload, resultBitmap[INDEX_OF_BANNER])
        // 取得 NotificationManager
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = builder.build()
        // FLAG_AUTO_CANCEL makes the notification go away when the user taps it.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // 發送通知
        notificationManager.notify(mNotificationId, notification)
        // 更新 App icon badge
        BadgeManager.refreshBadge(context)
        // 如果 App 在前景，顯示 In-App dialog
        showInAppAlertIfNeeded(context, payload, resultBitmap)
    }

    // 建立基本的 NotificationCompat.Builder
    private fun buildBaseNotification(context: Context, payload: PayloadData, coverBitmap: Bitmap?): NotificationCompat.Builder {
        var bitmap = coverBitmap
        // 48 dp converted to pixels for the current screen density, for example 144 px at density
        // 3.0.
        val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48F, context.resources.displayMetrics).toInt()
        val logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.app_icon)
        // Without a cover, the app icon resource is scaled to the icon size and used as the
        // fallback large icon.
        val largeIcon = bitmap ?: Bitmap.createScaledBitmap(logoBitmap, iconSize, iconSize, false)

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one delete
        // PendingIntent, which works because the receiver reads no extras and only recounts.
        val deleteIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, NotificationDismissReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // 建立 NotificationCompat.Builder 物件
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(payload.push_title)
            .setSmallIcon(R.drawable.logo_momobook)
            .setColor(ContextCompat.getColor(context, R.color.color_primary_main))
            .setContentText(payload.title)
            .setContentIntent(makePendingIntent(context, payload))
            .setDeleteIntent(deleteIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setLargeIcon(ImageUtils.scaleBitmap(largeIcon, iconSize, iconSize))
    }

    // 如果有 banner，加入大圖預覽
    private fun addBigPictureView(context: Context, builder: NotificationCompat.Builder, payload: PayloadData, bannerBitmap: Bitmap?) {
        // Without a banner, the notification keeps the default expanded layout.
        if (bannerBitmap != null) {
            val customBigContent = RemoteViews(context.packageName, R.layout.layout_notification_big_picture)
            customBigContent.setImageViewBitmap(R.id.big_picture, bannerBitmap)
            customBigContent.setTextViewText(R.id.title, payload.title)
            builder.setCustomBigContentView(customBigContent)
        }
    }

    // 如果 App 在前景，以 Dialog 顯示通知
    private fun showInAppAlertIfNeeded(context: Context, payload: PayloadData, resultBitmap: ArrayList<Bitmap?>) {
        // The dialog appears only in the foreground; otherwise the system notification is the only
        // output.
        if (AppLifecycleTracker.isAppInForeground()) {
            // opt 1 uses the web builder, and 2 or 3 the viewer builder; both return the cover
            // with COVER, or no image with DEFAULT. Any other opt gives null, and no dialog is
            // shown.
            val pushDialog: PushDialog? =
                when (payload.opt) {
                    "1" -> getPushDialogForWeb(resultBitmap)
                    "2" -> getPushDialogForViewer(resultBitmap)
                    "3" -> getPushDialogForViewer(resultBitmap)
                    else -> null
                }

            pushDialog?.let {
                displayAlert(
                    context,
                    payload,
                    it.bitmap,
                    it.pushDialogType
                )
            }
        }
    }

    private fun makePendingIntent(context: Context, payload: PayloadData): PendingIntent {
        val intent = Intent(context, NotificationLauncherActivity::class.java)
        // The whole payload is stored as a Serializable under PAYLOADEXTRA so that the launched
        // activity receives all of it.
        val bundle = Bundle()
        bundle.putSerializable("PAYLOADEXTRA", payload)
        intent.putExtras(bundle)
        // 使用 mNotificationId 作為 requestCode 以避免衝突
        return PendingIntent.getActivity(
            context,
            mNotificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getPushDialogForWeb(resultBitmap: ArrayList<Bitmap?>): PushDialog {
        val banner = resultBitmap[INDEX_OF_BANNER]
        val cover = resultBitmap[INDEX_OF_COVER]

        return when {
            cover != null -> PushDialog(cover, COVER)
            else -> PushDialog(null, DEFAULT)
        }
    }

    private fun getPushDialogForViewer(resultBitmap: ArrayList<Bitmap?>): PushDialog {
        return when (val cover = resultBitmap[INDEX_OF_COVER]) {
            null -> PushDialog(null, DEFAULT)
            else -> PushDialog(cover, COVER)
        }

    }

    private fun displayAlert(context: Context, payload: PayloadData, bitmap: Bitmap?, pushDialogType: Int) {
        bitmap?.let {
            // 將 bitmap 寫入檔案
            writeBitmapToFile(context, it)
        } ?: run {
            // With no image, any file left from an earlier dialog is deleted, so an old picture is
            // not left behind for the next read.
            context.deleteFile(BITMAP_FILE)
        }

        val intent = Intent(context, PushDialogActivity::class.java)

        // 放入推播資料
        val badgeBundle = Bundle()
        badgeBundle.putSerializable("PAYLOADEXTRA", payload)
        intent.putExtras(badgeBundle)
        intent.putExtra("displayText", payload.title)
        intent.putExtra("message", payload.title)
        intent.putExtra("push_dialog_type", pushDialogType)

        // NEW_TASK lets startActivity work from a context that is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Returns null when the file is missing or cannot be read, because the exception is caught and
     * printed; decodeStream can also return null for data it cannot decode.
     */
    fun readBitmapFromFile(context: Context): Bitmap? {
        return try {
            context.openFileInput(BITMAP_FILE).use { fis ->
                BitmapFactory.decodeStream(fis)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Writes the image as JPEG at maximum quality, replacing any earlier file; errors are printed
     * and otherwise ignored.
     */
    private fun writeBitmapToFile(context: Context, bitmap: Bitmap) {
        try {
            context.openFileOutput(BITMAP_FILE, Context.MODE_PRIVATE).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs the chosen image, which may be null, with its dialog type.
     */
    private data class PushDialog(val bitmap: Bitmap?, val pushDialogType: Int)
}
