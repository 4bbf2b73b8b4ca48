/*
 * Shows one ReadingRecord as a card in one of three forms: a monthly-service package, a video
 * thumbnail, or a book cover with a download or read button. initViewByReadingRecord is the entry
 * point. It picks a cover URL, completes it into a full URL, and sets the title and a sticker. It
 * then sets the visibility of all three child views and styles the button. It also puts the click
 * payload into view tags (tag_first, tag_second) on the button and the cover, so that listeners
 * added through the two public setters can read what to open.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.BookReadingRecordViewBinding
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.greendao.bean.Video

class BookReadingRecordView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The binding inflates with this view as its parent, so the layout's children attach directly
     * to this ConstraintLayout. It is declared above the init block, so it is already assigned
     * when initView runs.
     */
    private val vb: BookReadingRecordViewBinding =
        BookReadingRecordViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The base URL is read from properties only the first time a cover path needs to be completed.
     */
    private val baseUrl by lazy { PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL") }

    init {
        initView()
    }

    /**
     * The three sticker views get one shared color once, at construction, so later calls only
     * change their text and visibility.
     */
    private fun initView() {
        UtilTools.setStickerColor(
            context,
            vb.tvReadingRecordStickerInstallSuccess,
            R.color.color_yellow_02
        )
        UtilTools.setStickerColor(context, vb.tvReadingRecordStickerBuySuccess, R.color.color_yellow_02)
        UtilTools.setStickerColor(context, vb.tvReadingRecordStickerReading, R.color.color_yellow_02)
    }

    /**
     * Each call overwrites the text, visibility and tags it touches, so the same instance can be
     * bound to another record.
     */
    fun initViewByReadingRecord(readingRecord: ReadingRecord) {
        val coverUrl = getCoverUrl(readingRecord)
        val fullCoverUrl = ensureCoverUrl(coverUrl)

        // The cover image is set before the type is known; the book branch sets it again together
        // with its radius and visibility.
        vb.bookReadingRecordCover.setCoverImage(null, fullCoverUrl)
        vb.bookReadingRecordCover.setViewElevation(0f)
        vb.bookReadingRecordPackage.setViewElevation(0f)
        vb.bookReadingRecordVideo.setViewElevation(0f)

        setBookTitle(readingRecord.item_name)

        // The sticker text comes from preferences under the key "minor_" plus the record's minor
        // value. For example, minor "experience" looks up "minor_experience". The video branch and
        // the book-state logic can overwrite it later.
        val minor = readingRecord.minor
        showCustomTextSticker(getDefinition("minor_$minor"))

        when {
            readingRecord.isMonthlyServiceType() -> {
                // Only the presence of item_id is checked here; the package always uses
                // item_img_1, not the cover picked by width index.
                readingRecord.item_id?.let {
                    vb.bookReadingRecordPackage.setCoverImage(readingRecord.item_img_1)
                }

                readingRecord.item_name?.let {
                    vb.bookReadingRecordPackage.setTitle(it)
                }
                vb.bookReadingRecordPackage.apply { showVideoIconInTitle(false) }

                vb.bookReadingRecordCover.visibility = View.GONE
                vb.cardviewBookReadingRecordPackage.visibility = View.VISIBLE
                vb.bookReadingRecordVideo.visibility = View.GONE

                // Only "experience" gets the free label; "subscribed" and any other value show the
                // reading label.
                when (readingRecord.minor) {
                    "subscribed" -> showButtonTextOnBook(context.getString(R.string.reading_books))
                    "experience" -> showButtonTextOnBook(context.getString(R.string.btn_reading_record_free))
                    else -> showButtonTextOnBook(context.getString(R.string.reading_books))
                }

                // The service code falls back to item_id; the !! throws NullPointerException when
                // both are null.
                val code: String =
                    readingRecord.monthlyServices?.service_code ?: readingRecord.item_id!!
                setServiceCode(code)
                vb.bookReadingRecordCover.setProgress(0.0f)
            }

            // A video-type record whose video is null does not match here and falls through to the
            // book branch.
            readingRecord.isVideoType() && readingRecord.video != null -> {
                // The video view gets the raw cover value, not the one prefixed with the base URL.
                coverUrl?.let { vb.bookReadingRecordVideo.setVideoImage(it) }

                vb.bookReadingRecordCover.visibility = View.GONE
                vb.cardviewBookReadingRecordPackage.visibility = View.GONE
                vb.bookReadingRecordVideo.visibility = View.VISIBLE

                setVideo(readingRecord.video!!)
                // This replaces the sticker chosen from the minor value.
                showCustomTextSticker(context.getString(R.string.btn_reading_record_was_played))
                showButtonTextOnBook(context.getString(R.string.btn_reading_record_play))
            }

            else -> {
                // Tags are cleared first because the book branch sets only tag_first, so
                // tag_second must not keep a value from an earlier record.
                clearTags()

                vb.bookReadingRecordCover.setCoverImage(null, fullCoverUrl)
                vb.bookReadingRecordCover.setCoverViewRadius(8)
                vb.bookReadingRecordCover.visibility = View.VISIBLE
                vb.cardviewBookReadingRecordPackage.visibility = View.GONE
                vb.bookReadingRecordVideo.visibility = View.GONE

                // When there is no local Book, the item id becomes the payload, and the cover
                // shows the undownloaded state with all feature stickers hidden.
                if (readingRecord.book == null) {
                    showButtonTextOnBook(context.getString(R.string.btn_reading_record_download_read))
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.COMMON_MODE,
                        DownloadStatus.UNDOWNLOADED
                    )
                    vb.bookReadingRecordCover.setProgress(0f)
                    // This throws NullPointerException if item_id is null.
                    setDeliverId(readingRecord.item_id!!)
                    vb.bookReadingRecordCover.showLatestSticker(false)
                    vb.bookReadingRecordCover.showTextSticker(false)
                    vb.bookReadingRecordCover.showVideoSticker(false)
                    vb.bookReadingRecordCover.showHDSticker(false)
                } else {
                    val book = readingRecord.book!!
                    checkingReadingAndDownloadPercent(book)
                    setBook(book)

                    // The flags are strings, and only the exact value "1" shows the sticker.
                    vb.bookReadingRecordCover.showTextSticker(
                        book.is_provide_text != null && book.is_provide_text == "1"
                    )
                    vb.bookReadingRecordCover.showVideoSticker(
                        book.is_embedded_video != null && book.is_embedded_video == "1"
                    )
                    vb.bookReadingRecordCover.showHDSticker(book.isHdPdf)
                }
            }
        }
    }

    /**
     * Width index 1 to 5 selects item_img_1 to item_img_5; any other index, including 0, falls
     * back to item_img_3.
     */
    private fun getCoverUrl(readingRecord: ReadingRecord) =
        when (DisplayUtil.bookCoverWidthIndex) {
            1 -> readingRecord.item_img_1
            2 -> readingRecord.item_img_2
            3 -> readingRecord.item_img_3
            4 -> readingRecord.item_img_4
            5 -> readingRecord.item_img_5
            else -> readingRecord.item_img_3
        }

    /**
     * A value starting with "https" is kept as it is. Any other value is prefixed, so
     * "covers/a.jpg" becomes baseUrl followed by "covers/a.jpg". A null value stays null.
     */
    private fun ensureCoverUrl(coverUrl: String?): String? =
        coverUrl?.takeIf { it.startsWith("https") } ?: coverUrl?.let { "$baseUrl$it" }

    /**
     * Null or non-numeric percents count as 0, and the first matching case wins. For example, read
     * 40 and download 100 takes the first case and shows "40%". Read 40 and download 50 skips the
     * first three cases and shows the downloading sticker with 50%. A read value above 100 never
     * takes the first two cases.
     */
    private fun checkingReadingAndDownloadPercent(book: Book) {
        val readPercent = book.read_percent?.toIntOrNull() ?: 0
        val downloadPercent = book.download_percent?.toIntOrNull() ?: 0

        when {
            readPercent in 1..100 && downloadPercent == 100 -> {
                setHighLightReadingPercent(readPercent)
                setDownloadStatus(book)
                vb.bookReadingRecordCover.setReadingProgress(readPercent)
            }
            readPercent in 1..100 && downloadPercent == 0 -> {
                if (BookBodyType.isTrial(book.deliver_id))
                    showCustomTextSticker(context.getString(R.string.sticker_trial))
                else dismissCustomTextSticker()
                setDownloadStatus(book)
                vb.bookReadingRecordCover.setReadingProgress(readPercent)
            }
            // A finished download that has not been read shows the reading sticker with "0%".
            readPercent == 0 && book.status == "FINISH" -> {
                setHighLightReadingPercent(readPercent)
                setDownloadStatus(book)
                vb.bookReadingRecordCover.setReadingProgress(0)
            }
            // The progress here is the download percent, not the read percent.
            downloadPercent in 1..99 -> {
                showCustomTextSticker(context.getString(R.string.reading_record_reading_record_sticker_downloading) + "$downloadPercent%")
                setDownloadStatus(book)
                vb.bookReadingRecordCover.setProgress(downloadPercent.toFloat())
            }
            downloadPercent == 0 -> {
                if (BookBodyType.isTrial(book.deliver_id))
                    showCustomTextSticker(context.getString(R.string.sticker_trial))
                else dismissCustomTextSticker()
                setDownloadStatus(book)
            }
            else -> setDownloadStatus(book)
        }
    }

    /**
     * A null status, or a status not listed below, leaves the button and view mode unchanged. The
     * percent is parsed as a Float, with 0 for null or bad input, and is applied only while
     * downloading.
     */
    private fun setDownloadStatus(book: Book) {
        book.status?.let {
            val downloadPercent = book.download_percent?.toFloatOrNull() ?: 0f
            when (it) {
                "FINISH" -> {
                    if (BookBodyType.isTrial(book.deliver_id))
                        showButtonTextOnBook(context.getString(R.string.sticker_trial))
                    else
                        showButtonTextOnBook(context.getString(R.string.btn_reading_record_read))
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.COMMON_MODE,
                        DownloadStatus.FINISH
                    )
                }
                "DOWNLOADING" -> {
                    showButtonTextOnBook(context.getString(R.string.btn_reading_record_downloading), true)
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.DOWNLOAD_MODE,
                        DownloadStatus.DOWNLOADING
                    )
                    vb.bookReadingRecordCover.setProgress(downloadPercent)
                }
                "WAITING" -> {
                    showButtonTextOnBook(context.getString(R.string.btn_reading_record_wait_download), true)
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.DOWNLOAD_MODE,
                        DownloadStatus.WAITING
                    )
                }
                "CANCEL", "UNDOWNLOADED" -> {
                    showButtonTextOnBook(context.getString(R.string.btn_reading_record_download_read), true)
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.COMMON_MODE,
                        DownloadStatus.UNDOWNLOADED
                    )
                }
                "PAUSE" -> {
                    showButtonTextOnBook(context.getString(R.string.btn_reading_record_pause_download), true)
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.DOWNLOAD_MODE,
                        DownloadStatus.PAUSE
                    )
                }
                "FAIL" -> {
                    showButtonTextOnBook(context.getString(R.string.btn_reading_record_pause_download), true)
                    vb.bookReadingRecordCover.setViewMode(
                        BookCoverViewMode.DOWNLOAD_MODE,
                        DownloadStatus.PAUSE
                    )
                }
            }
        }
    }

    /**
     * By default the button has a solid accent background with white text; passing true switches
     * it to a white bordered background with secondary text.
     */
    private fun showButtonTextOnBook(text: String, isWhiteBackground: Boolean = false) {
        vb.btnReadingRecord.text = text
        if (isWhiteBackground) {
            vb.btnReadingRecord.setBackgroundResource(R.drawable.style_border_color_white_radius_12dp)
            vb.btnReadingRecord.setTextColor(ContextCompat.getColor(context, R.color.color_text_secondary))
        } else {
            vb.btnReadingRecord.setBackgroundResource(R.drawable.style_solid_color_accent_radius_12dp)
            vb.btnReadingRecord.setTextColor(ContextCompat.getColor(context, R.color.color_white))
        }
    }

    /**
     * A null listener leaves any earlier button listener in place, unlike the cover setter, which
     * passes null through and so removes its listener.
     */
    fun setButtonOnClickListener(listener: OnClickListener?) {
        listener?.let { vb.btnReadingRecord.setOnClickListener(it) }
    }

    fun setOnBookCoverViewClickListener(listener: OnClickListener?) {
        vb.bookReadingRecordCover.setOnClickListener(listener)
    }

    private fun setBookTitle(bookTitle: String?) {
        vb.tvAppReadingRecordBookTitle.text = bookTitle
    }

    /**
     * Both the reading label and the percent label become visible, with the percent written as,
     * for example, "40%".
     */
    private fun setHighLightReadingPercent(readPercent: Int) {
        vb.tvReadingRecordStickerReading.visibility = View.VISIBLE
        vb.tvReadingRecordStickerReadingPercent.visibility = View.VISIBLE
        vb.tvReadingRecordStickerReading.text = context.getString(R.string.reading_record_reading_record_sticker_reading)
        vb.tvReadingRecordStickerReadingPercent.text = "$readPercent%"
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty and hides every sticker. Otherwise only
     * the main sticker is shown, and the percent, buy and install stickers are hidden.
     */
    private fun showCustomTextSticker(text: String?) {
        if (TextUtils.isEmpty(text)) {
            dismissCustomTextSticker()
        } else {
            vb.tvReadingRecordStickerReading.text = text
            vb.tvReadingRecordStickerReading.visibility = View.VISIBLE
            vb.tvReadingRecordStickerReadingPercent.visibility = View.GONE
            vb.tvReadingRecordStickerBuySuccess.visibility = View.GONE
            vb.tvReadingRecordStickerInstallSuccess.visibility = View.GONE
        }
    }

    private fun dismissCustomTextSticker() {
        vb.tvReadingRecordStickerReading.visibility = View.GONE
        vb.tvReadingRecordStickerReadingPercent.visibility = View.GONE
        vb.tvReadingRecordStickerBuySuccess.visibility = View.GONE
        vb.tvReadingRecordStickerInstallSuccess.visibility = View.GONE
    }

    /**
     * For a missing key this returns the empty default, which showCustomTextSticker treats as
     * "hide stickers".
     */
    private fun getDefinition(key: String): String? {
        return MyBookCoreSharedPreferences.readingRecordDefinePreferences.getString(key, "")
    }

    private fun clearTags() {
        vb.btnReadingRecord.setTag(R.id.tag_first, null)
        vb.btnReadingRecord.setTag(R.id.tag_second, null)
        vb.bookReadingRecordCover.setTag(R.id.tag_first, null)
        vb.bookReadingRecordCover.setTag(R.id.tag_second, null)
    }

    private fun setVideo(v: Video) {
        vb.btnReadingRecord.setTag(R.id.tag_first, v)
    }

    private fun setBook(book: Book) {
        // This changes the passed Book itself so that the opener can tell it came from the reading
        // record.
        book.openBookSourceTitle = OpenBookSource.READING_RECORD.title
        vb.btnReadingRecord.setTag(R.id.tag_first, book)
        vb.bookReadingRecordCover.setTag(R.id.tag_first, book)
    }

    /**
     * tag_second 0 marks the payload as a deliver id, and both the button and the cover carry it.
     */
    private fun setDeliverId(id: String) {
        vb.btnReadingRecord.setTag(R.id.tag_first, id)
        vb.btnReadingRecord.setTag(R.id.tag_second, 0)
        vb.bookReadingRecordCover.setTag(R.id.tag_first, id)
        vb.bookReadingRecordCover.setTag(R.id.tag_second, 0)
    }

    /**
     * tag_second 1 marks the payload as a service code, and only the button is tagged.
     */
    private fun setServiceCode(serviceCode: String) {
        vb.btnReadingRecord.setTag(R.id.tag_first, serviceCode)
        vb.btnReadingRecord.setTag(R.id.tag_second, 1)
    }

    /**
     * On non-tablet devices nothing changes and the extra-info views keep their layout visibility.
     */
    fun setPadExtraInfo(htmlInfo: String?) {
        if (UtilTools.isTablet(context)) {
            vb.tvAppReadingRecordPadExtraInfo.text = htmlInfo
            vb.dividerBookReadingRecordPadExtraInfo.visibility = View.VISIBLE
            vb.tvAppReadingRecordPadExtraInfo.visibility = View.VISIBLE
        }
    }
}
