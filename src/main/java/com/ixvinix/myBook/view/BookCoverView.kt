/*
 * Draws a book cover that, in group mode, also shows up to two more covers stacked behind it,
 * tilted and animated, and hides the download and reading indicators. Outside group mode the stack
 * is hidden and the download and reading progress views come back. The remote config value picks
 * one of two stack styles: rotating the covers into a fan, or flip animations. The stack
 * animations are built only when the feature flag is on. setGroup reads the current book, so the
 * book must be set before it is called.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.core.animation.BookCoverFlipAnimation
import com.ixvinix.myBook.core.common.constant.BookCoverViewMode
import com.ixvinix.myBook.core.common.constant.DownloadStatus
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.core.view.CoreBookCoverView
import com.ixvinix.myBook.foundation.ext.dpToPx
import com.ixvinix.myBook.foundation.ext.loadCenterInside
import com.ixvinix.myBook.greendao.bean.Book

class BookCoverView : CoreBookCoverView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The padding is 0dp, and it is applied to the cover and to both stack images in group mode.
     */
    private val groupViewPadding by lazy { 0.dpToPx() }

    private val stack1Degree = 5f
    /**
     * The back cover tilts 8 degrees, 3 more than the middle cover's 5.
     */
    private val stack2Degree = stack1Degree + 3

    /**
     * The cover flip is built whether or not the feature flag is on, but it is started only in
     * flip mode.
     */
    private val coverAnim by lazy { genFlipAnimation(-40f, 0f, -30f, 1f) }
    /**
     * Because these are lazy, the flag and the config are read once, on first use, and later
     * changes have no effect on this view.
     */
    private val stack1Anim by lazy {
        if(Features.bookCoverViewAnimation.isEnabled()) {
            if (isSectorAnim())
                genRotationAnimation(stack1Degree)
            else
                genFlipAnimation(-20f, 0f, -30f, 0.9f)
        } else {
            null
        }
    }
    private val stack2Anim by lazy {
        if(Features.bookCoverViewAnimation.isEnabled()) {
            if (isSectorAnim())
                genRotationAnimation(stack2Degree)
            else
                genFlipAnimation(0f, 0f, -30f, 0.8f)
        } else {
            null
        }
    }

    /**
     * The result is true for any config value other than the simple name of StackAnimation.Flip,
     * so unknown values also give sector mode.
     */
    private fun isSectorAnim() = RemoteConfigUtil.bookCoverStackAnimation
        .let { it == StackAnimation.Sector::class.java.simpleName || it != StackAnimation.Flip::class.java.simpleName }

    private fun genRotationAnimation(degree: Float): RotateAnimation {
        // Turns from upright to the static tilt set in setStackImage, so it ends at that tilt.
        return RotateAnimation(
            -degree, 0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).also {
            it.interpolator = LinearInterpolator()
            it.duration = 500
            // With fill enabled, the end state is held after 500 ms. For example, the middle cover
            // runs from -5 to 0 on top of its rotation of 5, so it appears to turn from upright to
            // 5 degrees.
            it.fillAfter = true
            it.isFillEnabled = true
        }
    }

    private fun genFlipAnimation(
        translateX: Float,
        translateZ: Float,
        degreeY: Float,
        scale: Float
    ): BookCoverFlipAnimation {
        return BookCoverFlipAnimation(translateX, translateZ, degreeY, scale)
    }

    /**
     * 是否開啟 cover 疊層動畫。
     * PS. 非 group 模式不會開啟動畫
     */
    fun setGroup(group: Boolean, baseUrl: String?) {
        if (group) {
            setViewMode(BookCoverViewMode.COMMON_MODE, DownloadStatus.UNDOWNLOADED)
            // Only these two book types carry stacked books, and a null books list leaves both
            // stack views as they were.
            when (val b = book) {
                is MonthlyServiceBook -> {
                    b.books?.let {
                        renderBookStack(baseUrl, it)
                    }
                }
                is MyBookCaseBook -> {
                    b.books?.let {
                        renderBookStack(baseUrl, it)
                    }
                }
            }
            // In sector mode the front cover stays still and only the covers behind it rotate.
            if (!isSectorAnim())
                imgBookCover.startAnimation(coverAnim)
            imgBookCover.setPadding(
                groupViewPadding,
                groupViewPadding,
                groupViewPadding,
                groupViewPadding
            )
            setDownloadStatusDisplay(false)
            pbReadingPercentage?.visibility = View.INVISIBLE
            downloadStatusIcon?.visibility = View.GONE
        } else {
            // In non-group mode the stacks are hidden directly, without clearing their animations.
            imgBookStack1.visibility = View.GONE
            imgBookStack2.visibility = View.GONE
            downloadStatusIcon?.visibility = View.VISIBLE
            setDownloadStatusDisplay(true)
            pbReadingPercentage?.visibility = View.VISIBLE
            book?.let {
                // Reading progress shows only when is_read is "1", which overrides the VISIBLE set
                // just above.
                if (it.is_read != null && it.is_read == "1") {
                    pbReadingPercentage?.visibility = View.VISIBLE
                } else {
                    pbReadingPercentage?.visibility = View.INVISIBLE
                }
            } ?: run {
                pbReadingPercentage?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * This clears only the two stack views; any flip animation on the cover is left running.
     */
    fun cancelCoverAnimation() {
        imgBookStack1.clearAnimation()
        imgBookStack2.clearAnimation()
    }

    private fun renderBookStack(baseUrl: String?, books: List<com.ixvinix.myBook.greendao.bean.Book>) {
        // The middle slot shows the second book and the back slot the third. Missing slots fall
        // back to the first book, so with 2 books the back slot repeats books[0], and an empty
        // list hides both slots.
        if (books.size >= 2)
            setStackImage(baseUrl, books[1].cover, imgBookStack1, stack1Degree, groupViewPadding, stack1Anim)
        else
            setStackImage(
                baseUrl,
                books.firstOrNull()?.cover,
                imgBookStack1,
                stack1Degree,
                groupViewPadding,
                stack1Anim
            )

        if (books.size >= 3)
            setStackImage(baseUrl, books[2].cover, imgBookStack2, stack2Degree, groupViewPadding, stack2Anim)
        else
            setStackImage(
                baseUrl,
                books.firstOrNull()?.cover,
                imgBookStack2,
                stack2Degree,
                groupViewPadding,
                stack2Anim
            )

    }

    private fun setStackImage(
        baseUrl: String?,
        url: String?,
        imageView: ImageView,
        rotation: Float = 0f,
        padding: Int = 0,
        animation: Animation? = null
    ) {
        // A url not starting with "https" is joined directly to baseUrl, for example "base/" plus
        // "c.jpg" gives "base/c.jpg", and a null baseUrl leaves the url as it is.
        val displayUrl = url?.let {
            if (!it.startsWith("https") && baseUrl != null) {
                baseUrl + it
            } else {
                it
            }
        }
        displayUrl?.let {
            imageView.loadCenterInside(it, R.drawable.img_bookcover, R.drawable.img_bookcover)
            imageView.visibility = View.VISIBLE
            animation?.let { anim -> imageView.startAnimation(anim) }
        } ?: run {
            // A null url hides the view and starts no animation.
            imageView.visibility = View.GONE
        }
        imageView.setPadding(padding, padding, padding, padding)
        // Rotation is set only in sector mode, and in flip mode the view keeps whatever rotation
        // it already had.
        if (isSectorAnim())
            imageView.rotation = rotation
    }
}
