/*
 * A swipeable list row for one book. It inflates its layout into itself and holds a cover view and
 * a video view, only one of them shown at a time, plus a title, author, delivery date, stickers
 * and a bottom view revealed by dragging. Callers fill it through the setters after construction.
 * The book is stored as a view tag under tag_first, and the surface view and delete button carry
 * it as tags so shared click listeners can tell which row was tapped.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import com.daimajia.swipe.SwipeLayout
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.databinding.BookNameViewBinding
import com.ixvinix.myBook.greendao.bean.Book

class BookNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SwipeLayout(context, attrs, defStyle) {

    private lateinit var binding : BookNameViewBinding

    /**
     * Runs during construction, so binding is set before any property or setter below reads it.
     */
    init {
        initView()
    }

    /**
     * The getter reads the tag back and returns null when the tag is unset or holds anything other
     * than a Book. The setter hands the book to the cover view before storing the tag.
     */
    var book: Book?
        get() {
            val v: Any? = getTag(R.id.tag_first)
            return if (v is Book) {
                v
            } else null
        }
        set(book) {
            binding.viewBookNameModeBookCover.book = book
            setTag(R.id.tag_first, book)
        }

    val coverView: BookCoverView
        get() = binding.viewBookNameModeBookCover

    val videoView: VideoView
        get() = binding.viewBookNameModeBookVideo

    private fun initView() {
        // The two-argument inflate attaches the layout's views directly under this SwipeLayout.
        binding = BookNameViewBinding.inflate(LayoutInflater.from(context), this)
        showMode = ShowMode.LayDown
        // The bottom view is registered on the right edge, and LayDown keeps it fixed in place
        // while the surface slides over it.
        addDrag(DragEdge.Right, binding.llAppBookNameBottomView)
        // All five stickers get the same colour once here. Their visibility is changed later by
        // the show methods.
        UtilTools.setStickerColor(
            context,
            binding.tvBookNameModeStickerLatest,
            R.color.color_yellow_02
        )
        UtilTools.setStickerColor(
            context,
            binding.tvBookNameModeStickerVideo,
            R.color.color_yellow_02
        )
        UtilTools.setStickerColor(
            context,
            binding.tvBookNameModeStickerText,
            R.color.color_yellow_02
        )
        UtilTools.setStickerColor(
            context,
            binding.tvBookNameModeStickerDonation,
            R.color.color_yellow_02
        )
        UtilTools.setStickerColor(
            context,
            binding.tvBookNameModeStickerHdpdf,
            R.color.color_yellow_02
        )
    }

    fun setBookTitle(bookTitle: String) {
        // Flag 0 is the legacy HTML mode, so markup or entities in the title are rendered rather
        // than shown as text.
        binding.tvAppBookNameModeTitle.text = Html.fromHtml(bookTitle,0)
    }

    fun setBookAuthor(bookAuthor: String) {
        binding.tvAppBookNameModeAuthor.text = Html.fromHtml(bookAuthor, 0)
    }

    fun setBookDeliveryDate(deliveryDate : String?) {
        binding.tvAppBookNameModeDeliveryDate.text = deliveryDate
    }

    fun setBookDeliveryDateEnable(enabled: Boolean) {
        // INVISIBLE keeps the date's space reserved when hidden, unlike the stickers, which use
        // GONE and collapse.
        binding.tvAppBookNameModeDeliveryDate.visibility = if(enabled) VISIBLE else INVISIBLE
    }

    fun showLatestSticker(show : Boolean) {
        binding.tvBookNameModeStickerLatest.visibility = if(show) VISIBLE else GONE
    }

    fun showVideoSticker(show : Boolean) {
        binding.tvBookNameModeStickerVideo.visibility = if(show) VISIBLE else GONE
    }

    fun showTextSticker(show : Boolean) {
        binding.tvBookNameModeStickerText.visibility = if(show) VISIBLE else GONE
    }

    fun showHdSticker(show: Boolean) {
        binding.tvBookNameModeStickerHdpdf.visibility = if(show) VISIBLE else GONE
    }

    fun setBookCoverImage(baseUrl: String?, coverUrl: String?) {
        // Cover and video are mutually exclusive, so whichever of this and setVideoImage runs last
        // decides which one is visible.
        binding.viewBookNameModeBookVideo.visibility = GONE
        binding.viewBookNameModeBookCover.visibility = VISIBLE

        binding.viewBookNameModeBookCover.setCoverViewRadius(8)
        binding.viewBookNameModeBookCover.setCoverImage(baseUrl, coverUrl)
    }

    fun setVideoImage(videoUrl : String) {
        binding.viewBookNameModeBookCover.visibility = GONE
        binding.viewBookNameModeBookVideo.visibility = VISIBLE

        binding.viewBookNameModeBookVideo.setVideoImage(videoUrl)
    }

    fun setVideoElevation(elevation : Float) {
        binding.viewBookNameModeBookVideo.setViewElevation(elevation)
    }

    fun setBookCoverElevation(elevation: Float) {
        binding.viewBookNameModeBookCover.setViewElevation(elevation)
    }

    fun setBookCoverWidth(width: Int) {
        binding.viewBookNameModeBookCover.setSize(width)
    }

    fun closeSwipe() {
        close()
    }

    fun disableSwipe() {
        // All three flags are cleared together, so neither direction nor the layout as a whole
        // responds to drags.
        isLeftSwipeEnabled = false
        isRightSwipeEnabled = false
        isSwipeEnabled = false
    }

    fun enableSwipe() {
        isLeftSwipeEnabled = true
        isRightSwipeEnabled = true
        isSwipeEnabled = true
    }

    fun setSwipeLayoutListener(clickListener: OnClickListener?, book: Book) {
        surfaceView.setOnClickListener(clickListener)
        // The surface click listener gets the book from this tag instead of from the row's
        // position.
        surfaceView.setTag(R.id.tag_first, book)
    }

    fun setSwipeDeleteButtonListener(clickListener: OnClickListener?, book: Book) {
        binding.tvAppBookNameModeSwipeDelete.setOnClickListener(clickListener)
        binding.tvAppBookNameModeSwipeDelete.setTag(R.id.tag_first, book)
        // tag_fifth carries this row, so one delete handler can reach both the book and the row it
        // came from.
        binding.tvAppBookNameModeSwipeDelete.setTag(R.id.tag_fifth, this)
    }
}
