/*
 * UtilTools is a singleton of helpers used across the app. It covers package version lookup,
 * storage paths and recursive deletion, and conversions between date strings and times. It also
 * holds screen and layout measurements, menu and tint styling, and checks against settings read
 * through PropertiesModel. Most methods are independent and hold no state. The shared `sdf`
 * formatter parses the compact yyyyMMddHHmmss timestamps used by checkLatestBook and
 * checkOverTime. isViewerUpgraded depends on a previous version code that has already been stored
 * under its key.
 */
package com.ixvinix.myBook.core.common.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.beldarex.sa.BeldaRexRegisterProcess.DeviceIDException
import com.beldarex.sa.BeldaRexRegisterProcess.BeldaRexRegisterProcess
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.foundation.ext.hasOSVersion
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object UtilTools {
    /**
     * Both sizes come from the system Resources display metrics, so they are whole-display pixel
     * counts rather than the size of any one window or view.
     */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    /**
     * Falls back to "1.0.0" when the package lookup fails or the package has no versionName, so
     * callers always get a non-null string.
     */
    @JvmStatic
    fun getViewerVersion(mCtx: Context): String {
        var info: PackageInfo? = null
        try {
            info = mCtx.getPackageManager()
                .getPackageInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "getViewerVersion(), " + LogUtils.getStackTraceString(e), AccountDataManager.getUid()
            )
        }
        var version = "1.0.0"
        if (info != null && info.versionName != null) {
            version = info.versionName!!
        }
        return version
    }

    /**
     * 取得 Viewer (OBook) 目前版號
     */
    fun getVersionCode(ctx: Context): Long {
        // Stays 0 if the lookup throws. PackageInfoCompat returns the full long version code, so a
        // large code is not cut down to an Int.
        var version: Long = 0
        try {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_META_DATA)
            if (info != null) {
                version = PackageInfoCompat.getLongVersionCode(info)
            }
        } catch (e: Exception) {
            LogUtils.e("setVersion", LogUtils.getStackTraceString(e), AccountDataManager.getUid()
            )
        }
        return version
    }

    /* 進行版本的升級檢測，利用 key 值"prev_viewer_version_code" 記錄前一版的Viewer版本 */
    fun isViewerUpgraded(ctx: Context): Boolean {
        // Only reads the stored previous code and never writes it. The result stays true until
        // something stores the current code under the same key. With no stored value, any positive
        // current code counts as an upgrade, assuming getLong gives 0 when the key is missing.
        val pastVersionCode = PropertiesModel.getLong("prev_viewer_version_code")
        val curVersionCode = getVersionCode(ctx)
        return if (curVersionCode > pastVersionCode) {
            true
        } else {
            false
        }
    }

    /**
     * A null name returns false instead of throwing. Directories count as existing too, since only
     * File.exists is checked.
     */
    fun isFileExist(fileName: String?): Boolean {
        return if (fileName != null) {
            val file = File(fileName)
            file.exists()
        } else {
            false
        }
    }

    /**
     * Records the given database version string under the monthly-sync cleanup key. A null value
     * is passed through unchanged to PropertiesModel.
     */
    fun cleanMonthlySynTimeFinish(dbVersion: String?) {
        PropertiesModel.setPropertiesValue("KEY_OF_NEED_CLEAN_MONTHLY_SERVICE_SYNC_TIME", dbVersion)
    }

    @JvmStatic
    fun dpToPx(size: Int): Int {
        return size.dpToPx()
    }

    /**
     * Gives a page-width fraction for the banner pager: half a page on tablets, as decided by
     * isTablet, and a full page otherwise.
     */
    fun getBannerViewPageWidth(context: Context): Float {
        return if (isTablet(context)) {
            0.5f
        } else {
            1.0f
        }
    }

    /**
     * Turns any key into a string that can be used as a file name: the lowercase hex MD5 digest,
     * always 32 characters.
     */
    fun hashKeyForDisk(key: String): String {
        var cacheKey: String
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(key.toByteArray())
            cacheKey = bytesToHexString(mDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            // Only reached if MD5 is unavailable. It then uses the decimal String.hashCode, which
            // may be negative and can collide.
            cacheKey = Integer.valueOf(key.hashCode()).toString()
        }

        return cacheKey
    }

    /**
     * Each byte becomes exactly two hex digits, so a digest of n bytes gives 2n characters.
     */
    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (i in bytes.indices) {
            // Masking with 0xFF turns a signed byte into 0..255. For example, byte -1 becomes "ff"
            // instead of "ffffffff", and 10 becomes "a", which is padded to "0a" below.
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Returns the shared PORTRAIT or LANDSCAPE string. Any other configuration value, such as
     * undefined, gives null.
     */
    fun getScreenOrientation(context: Context): String? {
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> return PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> return LANDSCAPE
        }
        return null
    }

    /**
     * Gives a whole percent. The quotient is rounded half-up to two decimals before scaling: 1/4
     * gives 0.25 and returns 25, 1/2 returns 50. A zero divisor returns 0 instead of throwing
     * ArithmeticException.
     */
    fun getPercentageByDivide(dividend: Int, divisor: Int): Int {
        if (divisor == 0) {
            return 0
        }
        val b1 = BigDecimal(dividend)
        val b2 = BigDecimal(divisor)
        val ratio = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).toDouble()
        return (ratio * 100).toInt()
    }

    /**
     * Copies the layout's current constraints, changes only the ratio of customView, and writes
     * them back. customView needs an id that the ConstraintLayout knows.
     */
    fun updateDimensionRatio(customView: View, constraintL: ConstraintLayout) {
        val constraintSetBookShelfExpand = ConstraintSet()
        constraintSetBookShelfExpand.clone(constraintL)
        val orientation = customView.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isTablet(customView.context)) {
                // Only a tablet in landscape gets the wider 7:2 ratio. Phones in either
                // orientation, and tablets in portrait, use 4.7:2.
                constraintSetBookShelfExpand.setDimensionRatio(customView.id, "7:2")
            } else {
                constraintSetBookShelfExpand.setDimensionRatio(customView.id, "4.7:2")
            }
        } else {
            constraintSetBookShelfExpand.setDimensionRatio(customView.id, "4.7:2")
        }
        val set = constraintSetBookShelfExpand
        set.applyTo(constraintL)
    }

    /**
     * Treats the large and xlarge screen-size classes as tablets, based on the configuration and
     * not on pixel counts.
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        // The infix `and` binds tighter than `>=`, so the size bits are masked first and then
        // compared with SIZE_LARGE.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Two density-independent pixels, converted to pixels for the current display density each
     * time it is read.
     */
    val divideSpace: Int
        get() = 2.dpToPx()

    /**
     * Prefers app-specific external storage when the medium is mounted and uses internal filesDir
     * otherwise. The returned path has no trailing separator.
     */
    fun getDiskRootDir(context: Context): String {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            var file = context.getExternalFilesDir(null)
            // getExternalFilesDir can return null even when the medium is mounted. The same
            // Android/data/<package>/files path is then built by hand, without creating it.
            if (file == null) {
                file = File(Environment.getExternalStorageDirectory(), "Android/data")
                file = File(file, context.packageName)
                file = File(file, "files")
            }
            return file.path
        } else {
            val file = context.filesDir
            val path = file.path
            LogUtils.d(TAG, "internal storage=$path")
            return path
        }
    }

    /**
     * Deletes files first and then directories, depth-first, because a directory can only be
     * removed once empty. true only means no exception was thrown; the results of File.delete are
     * not checked.
     */
    fun deleteFolder(folder: File): Boolean {
        try {
            val files = folder.listFiles()
            if (files != null) {
                for (f in files) {
                    if (f.isDirectory()) {
                        deleteFolder(f)
                    } else {
                        f.delete()
                    }
                }
            }
            folder.delete()
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }

    }

    /**
     * Creates the "twmebook" folder under the disk root if needed. The trailing separator lets
     * callers append a file name directly.
     */
    fun getBookFilePath(context: Context): String {
        val file = File(getDiskRootDir(context), "twmebook")
        file.mkdirs()
        return file.absolutePath + File.separator
    }

    /**
     * Reformats a date string from the "yyyy-MM-dd'T'HH:mm:ss" pattern into the 14-digit
     * "yyyyMMddHHmmss" pattern used elsewhere in this object.
     */
    fun convertDateToString(dateString: String?): String {
        var strTime = ""
        val tz = TimeZone.getTimeZone("GMT+8")
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

        try {
            val c = Calendar.getInstance(tz)
            // The input is read as GMT+8 wall time, but outputFormat prints in the device's default
            // zone. For example, 08:00 in GMT+8 prints as 00:00 on a UTC device. A parse failure
            // returns "".
            format.calendar = c
            val date = format.parse(dateString)
            c.time = date

            strTime = outputFormat.format(c.time).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return strTime
    }

    /**
     * Reads the same input pattern as convertDateToString, as GMT+8 wall time, and returns epoch
     * milliseconds. For example, "…T08:00:00" maps to 00:00 UTC of that day. Null or unparsable
     * input gives 0.
     */
    fun convertDateStringToTimeStamp(dateString: String?): Long {
        var timestamp: Long = 0
        val tz = TimeZone.getTimeZone("GMT+8")
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

        try {
            val c = Calendar.getInstance(tz)
            format.calendar = c
            val date = format.parse(dateString)
            c.time = date

            // The instant does not depend on the device zone; only the parse is tied to GMT+8.
            timestamp = c.time.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return timestamp
    }

    /**
     * Keeps the calendar day of the timestamp in the device's default zone and moves to its last
     * millisecond, 23:59:59.999.
     */
    fun getEndOfDay(timestamp: Long): Date {
        val c = Calendar.getInstance()
        c.time = Date(timestamp)
        c[Calendar.HOUR_OF_DAY] = 23
        c[Calendar.MINUTE] = 59
        c[Calendar.SECOND] = 59
        c[Calendar.MILLISECOND] = 999
        return c.time
    }

    /**
     * Gives the first day of the previous month at 00:00:00 in local time. The lenient Calendar
     * rolls month -1 from January back to December of the previous year.
     */
    fun getBeginDate(): String {
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

        val c = Calendar.getInstance()
        // DAY_OF_MONTH is set to 1 before the fields are recomputed, so a day such as the 31st
        // cannot spill into the following month.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) - 1)
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        return format.format(c.time)
    }

    /**
     * Mirror of getBeginDate: the first day of the next month at midnight, with December rolling
     * over to January of the next year.
     */
    fun getEndDate(): String {
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

        val c = Calendar.getInstance()
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1)
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        return format.format(c.time)
    }

    /**
     * Current local time moved by the given number of days, which may be negative. The result is
     * formatted as yyyyMMddHHmmss.
     */
    fun getDeleteBookEndDate(date: Int): String {
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, date)
        return format.format(c.time)
    }

    fun getRandom(max: Int): Int {

        // Math.random is in [0, 1), so for a positive max the result is in 1..max. For example,
        // max 5 gives 0..4 plus 1, so 1..5.
        return (Math.random() * max).toInt() + 1
    }


    /**
     * A book counts as latest only while not downloaded, with a publish date set, and with its
     * shelf date plus latest_day days still in the future. Any parse failure returns false.
     */
    fun checkLatestBook(book: Book?, mOpenBookSource: OpenBookSource?, latest_day: Int): Boolean {
        if (book == null) {
            return false
        }
        try {
            // A null status is treated as not downloaded. Any other status except UNDOWNLOADED
            // excludes the book.
            if (book.status != null && book.status != DownloadStatus.UNDOWNLOADED.toString()) {
                return false
            }

            // 新書上市日
            if (book.publish_date == null || book.publish_date!!.length == 0) {
                return false
            }

            // 電子書架上架日
            var finalDate: Calendar? = null
            // The shelf date is on_date for the FREE_BOOK and SIMPLE_BOOK_STORE sources. Every
            // other source, including a null source, uses deliver_date.
            if (mOpenBookSource == OpenBookSource.FREE_BOOK || mOpenBookSource == OpenBookSource.SIMPLE_BOOK_STORE) {
                // 圖書館、好康
                if (book.on_date == null || book.on_date!!.length == 0) {
                    return false
                }
                finalDate = Calendar.getInstance()
                finalDate.time = sdf.parse(book.on_date)
            } else {

                // 購買
                if (book.deliver_date == null || book.deliver_date!!.length == 0) {
                    return false
                }
                finalDate = Calendar.getInstance()
                finalDate.time = sdf.parse(book.deliver_date)

            }
            // For example, with latest_day 3, a book shelved two days ago is still latest, and one
            // shelved four days ago is not.
            finalDate!!.add(Calendar.DATE, latest_day)
            if (Date().before(finalDate.time)) {
                return true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


    /**
     * Does nothing when no view has focus, because hiding the keyboard needs a window token.
     */
    fun hideSoftKeyBoard(activity: Activity) {
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    /**
     * Rebuilds the title as a span over its full length, so the style and color apply to the whole
     * text. Both branches set a style span, so a highlighted item switches back to normal weight
     * cleanly.
     */
    fun setMenuItemTextColor(context: Context, menuItem: MenuItem?, title: CharSequence?, isHighLight: Boolean) {
        if (menuItem != null) {
            val builder = SpannableString(title)

            val colorId: Int
            if (isHighLight) {
                builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, 0) // make the whole title bold
                colorId = ContextCompat.getColor(context, R.color.color_primary_main)
            } else {
                builder.setSpan(StyleSpan(Typeface.NORMAL), 0, builder.length, 0) // make the whole title normal
                colorId = ContextCompat.getColor(context, R.color.color_text_secondary)
            }
            builder.setSpan(ForegroundColorSpan(colorId), 0, builder.length, 0) // color the whole title
            menuItem.title = builder
        }

    }

    // 判斷是否為居家寄放區
    fun containHouseKeepingBook(deliverId: String?): Boolean {
        // The stored value is a comma-separated list of deliver ids.
        val houseKeepingBookIds = PropertiesModel.getPropertiesValue("KEY_HOUSE_KEEPING_DELIVER_IDS")

        if (houseKeepingBookIds != null && houseKeepingBookIds.isNotEmpty()) {
            // Ids are compared exactly as stored, so whitespace around commas becomes part of an
            // id. A null deliverId never matches.
            val idArray = houseKeepingBookIds.split(",").toTypedArray()
            val idList = idArray.toList()
            if (idList.contains(deliverId)) {
                //是居家寄放書
                return true
            }
        }

        return false
    }


    /**
     * 是否為測試模式
     */
    val isTestingMode: Boolean
        get() = PropertiesModel.getBoolean("KEY_HIDDEN_INFO")

    /**
     * Returns true when the given yyyyMMddHHmmss time is more than the interval in the past. The
     * interval is 15 minutes, or 2 in testing mode. For example, a time of 10:00 with interval 15
     * is overdue after 10:15.
     */
    fun checkOverTime(time: String?): Boolean {
        var interval = 15
        if (isTestingMode) {
            interval = 2
        }

        // A missing time, or "0", means it was never updated, so it is always treated as overdue.
        if (time == null || time.isEmpty() || time == "0") {
            // 沒有更新時間
            return true
        }

        try {
            // An unparsable time also counts as overdue, through the catch below.
            val upDate = sdf.parse(time)
            val c = Calendar.getInstance()
            c.time = upDate
            c.add(Calendar.MINUTE, interval)
            return Date().after(c.time)
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }

    }


    /**
     * Clears the WebView's in-memory and disk state first, then removes the app_webview folder
     * next to filesDir under the app's data directory.
     */
    @JvmStatic
    fun clearWebViewCache(context: Context, webView: WebView) {
        webView.destroyDrawingCache()
        webView.clearCache(true)// 清除快取
        webView.clearHistory()// 清除歷史紀錄
        webView.clearFormData()// 清除自動填寫的表單資料
        webView.clearMatches()
        webView.clearSslPreferences()

        // Built from the parent of filesDir, so this targets the app's data root and not filesDir
        // itself.
        val webviewCacheDir = File(context.filesDir.parent + "/app_webview")
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir)
        }
    }

    /**
     * Recursive removal like deleteFolder, without a result. A directory's contents are deleted
     * before the directory itself.
     */
    private fun deleteFile(file: File) {
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    for (innerFile in files) {
                        deleteFile(innerFile)
                    }
                }
            }
            file.delete()
        }
    }

    /**
     * `color` is a color resource id, resolved through ContextCompat. A null view, or a view
     * without a background, is left unchanged.
     */
    fun setStickerColor(context: Context, view: View?, color: Int) {
        var background: Drawable? = null
        if (view != null) {
            background = view.background
        }
        if (background != null) {
            var wrappedDrawable = DrawableCompat.wrap(background)
            // Wrapping gives a drawable that supports tinting on older API levels. The wrapped
            // drawable is set back as the view's background.
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, color))

            if (view != null) {
                view.background = wrappedDrawable
            }
        }
    }


    /**
     * Returns a UTF-8 in-memory stream. null is only returned if the UTF-8 charset lookup fails.
     */
    fun covertStringToStream(s: String): InputStream? {
        var inputStream: InputStream? = null
        try {
            inputStream = ByteArrayInputStream(s.toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return inputStream
    }

    /**
     * 獲取裝置相關參數
     */
    @JvmStatic
    fun getDeviceId(context: Context?): String {
        // Returns "" for a null context, for a null ID, or when DeviceIDException is thrown, so
        // callers get a non-null string.
        if (context != null) {
            try {
                val DeviceInfo = BeldaRexRegisterProcess.getID(context) ?: return ""
                return DeviceInfo
            } catch (e: DeviceIDException) {
            }
        }
        return ""
    }

    /**
     * Free bytes available to the app on the data partition.
     */
    val availableInternalMemorySize: Long
        get() {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            // Both values are widened to Long before multiplying. For example, 1,048,576 blocks of
            // 4096 bytes is 4,294,967,296, which is beyond Int range.
            val blockSize = stat.blockSize.toLong()
            val availableBlocks = stat.availableBlocks.toLong()
            return availableBlocks * blockSize
        }

    // A server setting (ViewerProperties) is kept as the text the server sent, e.g. "true".
    fun show7DaysExperience(): Boolean {
        // Kotlin's toBoolean is true only for the text "true", ignoring case. A missing value or
        // any other text gives false.
        return PropertiesModel.getPropertiesValue("KEY_OF_SHOW_SEVEN_DAYS_EXPERIENCES").toBoolean()
    }



    /**
     * Get AAID for third party ad service.
     * Can not get AAID from the main thread, would throw exception.
     *
     * @return null if can't get AAID.
     */
    fun getAAID(context: Context): String? {
        // Any failure, including missing Play services or an exception from the call, is logged
        // and returns null.
        var adInfo: AdvertisingIdClient.Info? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // If getAdvertisingIdInfo returned null, the `!!` throws here and the generic catch
            // turns that into null.
            return adInfo!!.id
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     *
     * 获取Assets下drawable目录中的图片
     *
     * @param context
     * 上下文
     *
     * @param filename
     *
     * 图片名
     *
     * @return 图片的Drawable对象，失败时为null
     */

    fun getAssetImage(context: Context, filename: String): Drawable? {
        // Reads from the assets "drawable" subfolder, not from res/drawable. Any open or decode
        // error returns null.
        try {
            val `is` = context.resources.assets
            // `use` closes the buffered stream, and with it the asset stream, once decoding is
            // done.
            val bitmap = BufferedInputStream(`is`.open("drawable/$filename")).use { BitmapFactory.decodeStream(it) }

            return BitmapDrawable(context.resources, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Gives the name of the process this code is running in, or null if it cannot be found.
     */
    fun getProcessName(context: Context): String? {
        // From API 28 (P), Application.getProcessName answers directly, without querying
        // ActivityManager.
        if (hasOSVersion(Build.VERSION_CODES.P)) {
            return Application.getProcessName()
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
        val manager = activityManager as? ActivityManager
        // On older versions, the running processes are scanned for the entry whose pid matches
        // this process. A missing ActivityManager or process list returns null.
        val runningAppProcesses = manager?.runningAppProcesses ?: return null
        var currentProcess: ActivityManager.RunningAppProcessInfo? = null
        currentProcess = runningAppProcesses.find {
            it.pid == android.os.Process.myPid()
        }
        return currentProcess?.processName
    }

    /** 依螢幕高度取得級距 */
    fun getScreenHeightIndex(screenHeight: Int): Int {

        // Maps a height to one of four buckets with inclusive bounds: 640 gives 1, 700 gives 2,
        // 960 gives 3, and 961 gives 4. Zero and negative values fall into bucket 1.
        return when (screenHeight) {
            in Int.MIN_VALUE..640 -> 1
            in 641..736 -> 2
            in 737..960 -> 3
            else -> 4
        }
    }

    /**
     * Log tag for the LogUtils calls in this object.
     */
    private val TAG = UtilTools::class.java.simpleName
    /**
     * Parses the compact yyyyMMddHHmmss timestamps for checkLatestBook and checkOverTime, in the
     * device's default time zone. This one instance is shared by every caller of those methods.
     */
    private val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.TAIWAN)

    /**
     * Returned by getScreenOrientation. These are mutable vars, so a reassignment changes what
     * every later call returns.
     */
    var PORTRAIT = "portrait"
    var LANDSCAPE = "landscape"

    /**
     * Day counts for the latest-book window, meant for the latest_day argument of checkLatestBook.
     */
    const val LATEST_DATE = 3 // 書本最新日期計算基準(天)
    const val LATEST_NOT_GROUP_DATE = 30 // 書本最新日期計算基準(天)

}
