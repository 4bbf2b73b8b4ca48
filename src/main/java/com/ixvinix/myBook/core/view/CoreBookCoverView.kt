/*
 * Renders a book cover card whose child views switch between four modes: plain display,
 * multi-select with a checkbox and white mask, a disabled still state, and a download state with a
 * circular progress overlay. Construction inflates the main binding, applies the styled background
 * and enters COMMON_MODE with UNDOWNLOADED. Callers then drive it through setViewMode, which
 * stores the mode and sets visibility, and setDownloadStatus, whose branches act only when the
 * stored mode matches, so the mode must be set before the status. The checkbox, reading progress
 * bar, stickers and download mask come from ViewStubs and are inflated once, on their first
 * request.
 */
package com.ixvinix.myBook.core.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar

import at.grabner.circleprogress.CircleProgressView

import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.databinding.BookCoverViewBinding
import com.ixvinix.myBook.core.databinding.DownloadMaskBookCoverViewBinding
import com.ixvinix.myBook.core.databinding.StickerBookCoverViewBinding
import com.ixvinix.myBook.foundation.ext.loadCenterInside
import com.ixvinix.myBook.greendao.bean.Book

@Suppress( "unused")
open class CoreBookCoverView @JvmOverloads constructor(context: Context,
                        attrs: AttributeSet? = null,
                        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Created in initView from the init block; most child views are reached through it, so nothing
     * may touch them before init runs.
     */
    private lateinit var binding: BookCoverViewBinding
    /**
     * Assigned only inside getStickerInstance, so it stays uninitialized until a sticker is first
     * shown.
     */
    private lateinit var bindingSticker: StickerBookCoverViewBinding

    lateinit var imgBookCover: ImageView
        private set
    protected lateinit var imgBookStack1: ImageView
    protected lateinit var imgBookStack2: ImageView

    /**
     * Stays null until getProgressBarInstance inflates its stub; subclasses can read it and must
     * allow for that null.
     */
    protected var pbReadingPercentage: ContentLoadingProgressBar? = null
    /**
     * latestSticker doubles as the marker that the sticker stub was inflated, since all five
     * sticker fields are set together.
     */
    private var latestSticker: TextView? = null
    private var videoSticker: TextView? = null
    private var textSticker: TextView? = null
    private var donationSticker: TextView? = null
    private var hdSticker: TextView? = null
    var downloadStatusIcon: ImageView? = null
    var checkBox: CheckBox? = null

    /**
     * Null only until init selects COMMON_MODE; setDownloadStatus, isChecked and setChecked all
     * compare against it.
     */
    private var mCurrentMode: BookCoverViewMode? = null

    /**
     * Read on each later visibility change of the reading bar, so setting it does not change the
     * bar's current state.
     */
    private var hideReadingProgressBar = false

    fun setHideReadingProgressBar(hide: Boolean) {
        hideReadingProgressBar = hide
    }

    // Inflated on first use; must be set up before init runs
    private val vbDownloadMask by lazy {
        // A ViewStub inflates only once, and lazy keeps it to one call; showCommonMode reads this
        // value, so the first setViewMode call from init already inflates the mask and styles its
        // circle.
        binding.viewStubDownloadMask.inflate()?.let {
            DownloadMaskBookCoverViewBinding.bind(it).apply {
                cpvDownloadProgress?.let {
                    initCircleProgressView(cpvDownloadProgress)
                }
            }
        }
    }

    init {
        init(context, attrs)
    }

    /**
     * Kept as a view tag under R.id.tag_first rather than a field; the getter returns null when
     * the tag is absent or holds something other than a Book.
     */
    var book: Book?
        get() {
            var item: Book? = null
            getTag(R.id.tag_first)?.let {
                if (it is Book) item = it
            }
            return item
        }
        set(value) {
            setTag(R.id.tag_first, value)
        }

    /**
     * initView must run first because it creates binding and downloadStatusIcon, which the mode
     * change in initBookCoverView uses.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        initView(context, attrs)
        initBookCoverView()
    }

    /**
     * Inflates the checkbox stub on the first call only, since a ViewStub throws if inflated
     * twice; later calls return the cached view.
     */
    private fun getCheckBoxInstance(): CheckBox {
        if (checkBox == null) {
            checkBox = binding.vsCheckBox.inflate() as CheckBox
        }
        return checkBox!!
    }

    private fun getProgressBarInstance(): ContentLoadingProgressBar {
        if (pbReadingPercentage == null) {
            pbReadingPercentage = binding.vsProgressBar.inflate() as ContentLoadingProgressBar
        }
        return pbReadingPercentage!!
    }

    /**
     * Inflates the sticker container, then inflates the sticker layout into it with attachToParent
     * true and tints all five stickers the same yellow; the null check on latestSticker keeps this
     * to a single run.
     */
    private fun getStickerInstance() {
        if (latestSticker == null) {
            (binding.vsSticker.inflate() as LinearLayout).apply {
                val inflater = LayoutInflater.from(context)
                bindingSticker = StickerBookCoverViewBinding.inflate(inflater, this, true)
                latestSticker = bindingSticker.textAppBookCoverViewStickerLatest
                videoSticker = bindingSticker.textAppBookCoverViewStickerVideo
                textSticker = bindingSticker.textAppBookCoverViewStickerText
                donationSticker = bindingSticker.textAppBookCoverViewStickerDonation
                hdSticker = bindingSticker.textAppBookCoverViewStickerHd
                UtilTools.setStickerColor(this@CoreBookCoverView.context, latestSticker, R.color.color_yellow_02)
                UtilTools.setStickerColor(this@CoreBookCoverView.context, videoSticker, R.color.color_yellow_02)
                UtilTools.setStickerColor(this@CoreBookCoverView.context, textSticker, R.color.color_yellow_02)
                UtilTools.setStickerColor(this@CoreBookCoverView.context, donationSticker, R.color.color_yellow_02)
                UtilTools.setStickerColor(this@CoreBookCoverView.context, hdSticker, R.color.color_yellow_02)
            }
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        binding = BookCoverViewBinding.inflate(LayoutInflater.from(context), this)
        // The TypedArray is recycled in finally so it is released even if reading the drawable
        // throws; when the attribute is absent getDrawable returns null, which clears any
        // background.
        context.theme.obtainStyledAttributes(attrs, R.styleable.CoreBookCoverView, 0, 0).apply {
            try {
                background = getDrawable(R.styleable.CoreBookCoverView_android_background)
            } finally {
                recycle()
            }
        }

        imgBookCover = binding.ivBookCover
        imgBookStack1 = binding.ivBookCoverStack1
        imgBookStack2 = binding.ivBookCoverStack2
        downloadStatusIcon = binding.ivDownloadStatus
    }

    /**
     * Configures a 0 to 100 ring with its text hidden (size 0), bar and rim both 10 wide, no
     * contours, no animation, and seek mode off so touches cannot change the value.
     */
    private fun initCircleProgressView(downloadProgress: CircleProgressView) {
        downloadProgress.apply {
            maxValue = 100F
            value = 0F
            textSize = 0
            barWidth = 10
            rimWidth = 10
            barColor = ContextCompat.getColor(context, R.color.color_primary_main)
            rimColor = ContextCompat.getColor(context, R.color.home_view_download_progress_bg)
            fillCircleColor = ContextCompat.getColor(context, R.color.home_view_download_mask)
            innerContourSize = 0F
            outerContourSize = 0F
            isSeekModeEnabled = false
            animation = null
            // Reacts only to exactly 100F; a final value of 99.5F leaves the cover in
            // DOWNLOAD_MODE. On 100F the cover returns to COMMON_MODE, where setViewMode already
            // applies FINISH, swapping in the downloaded icon and showing the reading bar unless
            // hidden.
            setOnProgressChangedListener {
                if (it == 100F) {
                    setViewMode(BookCoverViewMode.COMMON_MODE, DownloadStatus.FINISH)
                    setDownloadStatus(DownloadStatus.FINISH)
                }
            }
        }
    }

    private fun initBookCoverView() {
        setViewMode(BookCoverViewMode.COMMON_MODE, DownloadStatus.UNDOWNLOADED)
    }

    /**
     * Reading vbDownloadMask here inflates the mask if it was not already.
     */
    protected fun setDownloadStatusDisplay(isShow: Boolean) {
        vbDownloadMask?.ivDownloadStatus?.visibility =
            if (isShow) View.VISIBLE
            else View.GONE
    }

    /**
     * A null mode returns before anything changes, so a status passed with it is dropped as well;
     * SELECT_MODE and STILL_MODE ignore downloadStatus.
     */
    fun setViewMode(viewMode: BookCoverViewMode?, downloadStatus: DownloadStatus?) {
        if (viewMode == null) return
        // When the new mode is also STILL_MODE, the true set here is reversed at once by
        // showStillMode.
        if (mCurrentMode == BookCoverViewMode.STILL_MODE) isEnabled = true
        mCurrentMode = viewMode
        when (viewMode) {
            BookCoverViewMode.COMMON_MODE -> {
                showCommonMode()
                setDownloadStatus(downloadStatus)
            }
            BookCoverViewMode.SELECT_MODE -> {
                showSelectMode()
            }
            BookCoverViewMode.STILL_MODE -> {//book cover 不能再被點擊也不能被選取
                showStillMode()
            }
            BookCoverViewMode.DOWNLOAD_MODE -> {
                showDownloadMode()
                setDownloadStatus(downloadStatus)
            }
        }
    }

    /**
     * Hides the cover's own status icon because the mask's icon shows the state here; the reading
     * bar is left to setDownloadStatus.
     */
    private fun showDownloadMode() {
        binding.viewMask.visibility = VISIBLE
        checkBox?.visibility = GONE
        binding.vCheckBoxBg.visibility = GONE
        vbDownloadMask?.root?.visibility = VISIBLE
        downloadStatusIcon?.visibility = GONE
    }

    private fun showSelectMode() {
        // isChecked already sees SELECT_MODE because setViewMode stored it first; before the
        // checkbox exists it reads false, so the mask starts visible.
        when (isChecked()) {
            true -> binding.viewMask.visibility = GONE
            false -> {
                binding.viewMask.visibility = VISIBLE
            }
        }
        getCheckBoxInstance().visibility = VISIBLE
        binding.vCheckBoxBg.visibility = VISIBLE
        vbDownloadMask?.root?.visibility = GONE
        binding.viewMask.background =
            ContextCompat.getDrawable(context, R.color.view_white_mask)
        downloadStatusIcon?.visibility = GONE
        // Also inflates the reading bar if needed; INVISIBLE rather than GONE keeps its space in
        // the layout.
        isReadingProgressBarVisible(View.INVISIBLE)
    }

    /**
     * Leaves the reading bar untouched; setDownloadStatus, called right after by setViewMode,
     * decides it for UNDOWNLOADED and FINISH.
     */
    private fun showCommonMode() {
        binding.apply {
            viewMask.visibility = GONE
            checkBox?.visibility = GONE
            vCheckBoxBg.visibility = GONE
            vbDownloadMask?.root?.visibility = GONE
            downloadStatusIcon?.visibility = VISIBLE
        }
    }

    private fun showStillMode() {
        binding.apply {
            viewMask.visibility = GONE
            checkBox?.visibility = GONE
            vCheckBoxBg.visibility = GONE
            vbDownloadMask?.root?.visibility = GONE
            downloadStatusIcon?.visibility = GONE
        }
        // Leaving STILL_MODE through setViewMode sets isEnabled back to true.
        isEnabled = false
    }

    /**
     * Starts by resetting the cover icon to the not-downloaded image, so only FINISH in
     * COMMON_MODE ends with a different cover icon; each branch acts only in its matching mode,
     * e.g. DOWNLOADING while in COMMON_MODE does nothing beyond that reset.
     */
    fun setDownloadStatus(downloadStatus: DownloadStatus?) {
        if (downloadStatus == null) return
        downloadStatusIcon?.setImageResource(R.drawable.status_dl_undownload)
        when (downloadStatus) {
            DownloadStatus.UNDOWNLOADED -> {
                if (mCurrentMode == BookCoverViewMode.COMMON_MODE) {
                    isReadingProgressBarVisible(View.INVISIBLE)
                }
            }
            DownloadStatus.WAITING -> {
                if (mCurrentMode == BookCoverViewMode.DOWNLOAD_MODE) {
                    vbDownloadMask?.ivDownloadStatus?.setImageResource(R.drawable.status_dl_downloading)
                    isReadingProgressBarVisible(View.INVISIBLE)
                }
            }
            DownloadStatus.DOWNLOADING -> {
                if (mCurrentMode == BookCoverViewMode.DOWNLOAD_MODE) {
                    vbDownloadMask?.ivDownloadStatus?.setImageResource(R.drawable.status_dl_pause)
                    isReadingProgressBarVisible(View.INVISIBLE)
                }
            }
            DownloadStatus.PAUSE -> {
                if (mCurrentMode == BookCoverViewMode.DOWNLOAD_MODE) {
                    vbDownloadMask?.ivDownloadStatus?.setImageResource(R.drawable.status_dl_continue)
                    isReadingProgressBarVisible(View.INVISIBLE)
                }
            }
            DownloadStatus.FINISH -> {
                if (mCurrentMode == BookCoverViewMode.COMMON_MODE) {
                    downloadStatusIcon?.setImageResource(R.drawable.status_dl_downloaded)
                    isReadingProgressBarVisible()
                }
            }
            // Sets the same image as PAUSE but, unlike it, leaves the reading bar as it is.
            DownloadStatus.SYSTEM_PAUSE -> {
                if (mCurrentMode == BookCoverViewMode.DOWNLOAD_MODE) {
                    vbDownloadMask?.ivDownloadStatus?.setImageResource(R.drawable.status_dl_continue)
                }
            }
            else -> {}
        }
    }

    /**
     * Sets rather than reports visibility; the hide flag forces INVISIBLE whatever is passed, and
     * the call inflates the bar if needed.
     */
    private fun isReadingProgressBarVisible(isVisible: Int = View.VISIBLE) {
        if (hideReadingProgressBar) {
            getProgressBarInstance().visibility = View.INVISIBLE
        } else {
            getProgressBarInstance().visibility = isVisible
        }
    }

    /**
     * A closed set of exactly two singleton cases, so a when over it can be exhaustive without an
     * else branch.
     */
    sealed class StackAnimation {
        object Flip   : StackAnimation()
        object Sector : StackAnimation()
    }

    fun setTitle(title: String?) {
        when {
            // A null or empty title hides the view but leaves the previous text in it.
            title.isNullOrEmpty() -> binding.tvTitle.visibility = View.GONE
            else -> {
                // Parsed as HTML so markup in the title renders as styled text instead of literal
                // tags.
                binding.tvTitle.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
                binding.tvTitle.visibility = View.VISIBLE
            }
        }
    }

    fun setCoverImage(baseUrl: String?, url: String?) {
        // Only a value starting with "https" is kept as is; any other gets baseUrl prepended, e.g.
        // "covers/1.jpg" with base B becomes B + "covers/1.jpg", and with a null baseUrl it passes
        // unchanged. A null url stays null and reaches the loader, which gets the same default
        // cover drawable for both drawable arguments.
        val url = url
            ?.let { if (it.startsWith("https") || baseUrl == null) it else baseUrl + it }
        imgBookCover.loadCenterInside(url, R.drawable.img_bookcover, R.drawable.img_bookcover)
    }

    /**
     * The dp value becomes the card's corner radius in pixels, e.g. dp = 8 gives
     * UtilTools.dpToPx(8); stroke width and color are the same on every call.
     */
    fun setCoverViewRadius(dp: Int) {
        val radius = UtilTools.dpToPx(dp)
        binding.cardViewContainer.apply {
            strokeWidth = UtilTools.dpToPx(2) //將圓角區測長
            strokeColor = ContextCompat.getColor(this@CoreBookCoverView.context, R.color.color_stroke_01)
            this.radius = radius.toFloat()
        }
    }

    fun setViewElevation(elevation: Float) {
        this.elevation = elevation
    }

    /**
     * Touching the mask inflates it if needed; the listener set in initCircleProgressView treats
     * 100F as completion.
     */
    fun setProgress(progress: Float) {
        vbDownloadMask?.cpvDownloadProgress?.value = progress
    }

    /**
     * Inflates the bar if needed but leaves its visibility alone, so the value may sit on an
     * invisible bar until a mode or status change shows it.
     */
    fun setReadingProgress(progress: Int) {
        getProgressBarInstance().progress = progress
    }

    /**
     * Showing any sticker inflates all five at once; hiding one before the first show does nothing
     * because the fields are still null.
     */
    fun showLatestSticker(show: Boolean) {
        if (show) {
            getStickerInstance()
            latestSticker?.visibility = VISIBLE
        } else
            latestSticker?.visibility = GONE
    }

    fun showVideoSticker(show: Boolean) {
        if (show) {
            getStickerInstance()
            videoSticker?.visibility = VISIBLE
        } else
            videoSticker?.visibility = GONE
    }

    fun showTextSticker(show: Boolean) {
        if (show) {
            getStickerInstance()
            textSticker?.visibility = VISIBLE
        } else
            textSticker?.visibility = GONE
    }

    fun showDonationSticker(show: Boolean) {
        if (show) {
            getStickerInstance()
            donationSticker?.visibility = VISIBLE
        } else
            donationSticker?.visibility = GONE
    }

    fun showHDSticker(show: Boolean) {
        if (show) {
            getStickerInstance()
            hdSticker?.visibility = VISIBLE
        } else
            hdSticker?.visibility = GONE
    }

    /**
     * Outside SELECT_MODE this reports false even if the checkbox was left checked from an earlier
     * selection.
     */
    fun isChecked(): Boolean {
        if (mCurrentMode == BookCoverViewMode.SELECT_MODE) {
            return this.checkBox?.isChecked ?: false
        }
        return false
    }

    /**
     * Ignored outside SELECT_MODE; inside it the mask follows the same rule as showSelectMode,
     * hidden when checked and shown when not.
     */
    fun setChecked(checked: Boolean) {
        if (mCurrentMode == BookCoverViewMode.SELECT_MODE) {
            checkBox?.isChecked = checked
            when (checked) {
                true -> binding.viewMask.visibility = GONE
                false -> binding.viewMask.visibility = VISIBLE
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setSize(width: Int) {
        // LayoutParams here resolves to ConstraintLayout.LayoutParams; params of any other type
        // make this a no-op.
        val lp = imgBookCover.layoutParams as? LayoutParams
        // Reassigning layoutParams requests a new layout pass, so an unchanged width skips it.
        if (lp != null && lp.width != width) {//寬度跟LayoutParams.WIDTH不一樣時就重設
            lp.width = width
            imgBookCover.layoutParams = lp
        }
    }

    /**
     * Applies one value to all four sides of this view's own margins; with no params yet, or
     * params without margins, nothing happens.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun setMargin(margin: Int) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, margin, margin, margin)
    }
}
