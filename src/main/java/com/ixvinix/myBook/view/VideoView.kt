/*
 * A card view for one video that shows a thumbnail, an optional title and "latest" and "video"
 * stickers. It can also carry a Book object in its tag. Building the view inflates the layout,
 * applies padding, elevation and background from the CoreBookCoverView attributes, and colours
 * both stickers. After that the host sets the thumbnail by video id, the title, the image width
 * and the sticker visibility.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.databinding.VideoViewBinding
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.foundation.ext.loadCenterInside
import com.ixvinix.myBook.greendao.bean.Book

class VideoView: ConstraintLayout{

    /**
     * The one- and two-argument constructors delegate here, so initView runs exactly once for
     * every way of building the view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private lateinit var vb: VideoViewBinding
    private fun initView(context: Context, attrs: AttributeSet?) {
        vb = VideoViewBinding.inflate(LayoutInflater.from(context), this)

        // The attributes are read by raw index in CoreBookCoverView's styleable, so the index
        // comments must match that styleable's order.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CoreBookCoverView, 0, 0
        )
        try {
            // index 1: padding
            val padding = typedArray.getDimensionPixelSize(1,
                1.dpToPx()
            )
            setPadding(padding, padding, padding, padding)
            // index 3: elevation
            val elevation = typedArray.getDimensionPixelSize(3,
                2.dpToPx()
            )
            setElevation(elevation.toFloat())
            // index 0: background
            val backgroundDrawable = typedArray.getDrawable(0)
            // Without a background attribute, the style_solid_ripple drawable is used.
            setBackground(backgroundDrawable?: ContextCompat.getDrawable(
                context,
                R.drawable.style_solid_ripple
            ))

        } finally {
            typedArray.recycle()
        }

        // Turning off both clips lets children and the elevation shadow draw outside the padding
        // and their own bounds.
        clipToPadding = false
        clipChildren = false
        UtilTools.setStickerColor(context, vb.textAppVideoViewStickerLatest, R.color.color_yellow_02) // 最新
        UtilTools.setStickerColor(context, vb.textAppVideoViewStickerVideo, R.color.color_yellow_02) // 影片

    }

    /**
     * Stored under the tag_first key, so it shares the tag storage with any other tag set on this
     * view. Any non-Book tag reads back as null.
     */
    var book: Book?
        get() = getTag(R.id.tag_first) as? Book
        set(value) {
            setTag(R.id.tag_first, value)
        }

    val imgVideo: ImageView get() = vb.cardViewVideoImage

    companion object {
        const val YOUTUBE_BASE_URL = "https://i.ytimg.com/vi/"
        const val YOUTUBE_FILE_NAME = "/0.jpg"
    }
    fun setVideoImage(videoId: String){
        val vImgUrl = YOUTUBE_BASE_URL + videoId + YOUTUBE_FILE_NAME
        vb.cardViewVideoImage.loadCenterInside(vImgUrl)
    }

    fun setTitle(title: String?) {
        // A null or empty title hides the text view instead of leaving an empty line.
        if (!title.isNullOrEmpty()) {
            vb.tvVideoViewTitle.setText(title)
            vb.tvVideoViewTitle.visibility = View.VISIBLE
        } else {
            vb.tvVideoViewTitle.visibility = View.GONE
        }
    }

    fun setSize(widthInPx: Int) {
        val layoutParams = vb.ivVideoViewBg.layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply{
            // Only ConstraintLayout params are handled. The params are set again only when the
            // width changes, so repeated calls with the same width do not request a new layout.
            if (layoutParams.width != widthInPx) {
                layoutParams.width = widthInPx
                vb.ivVideoViewBg.layoutParams = layoutParams
            }
        }
    }

    fun setViewElevation(elevation: Float) {
        setElevation(elevation)
    }

    /**
     * 最新
     */
    fun showLatestSticker(show: Boolean) {
        vb.textAppVideoViewStickerLatest.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 影片
     */
    fun showVideoSticker(show: Boolean) {
        vb.textAppVideoViewStickerVideo.visibility = if (show) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)
}
