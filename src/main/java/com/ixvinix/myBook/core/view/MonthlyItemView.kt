package com.ixvinix.myBook.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.databinding.MonthlyItemViewBinding
import com.ixvinix.myBook.foundation.ext.loadCenterInside

/**
 * One monthly service in the book case's service row: cover, title, optional video icon, a text
 * sticker and the focus mark (the layout's isFocus variable).
 */
open class MonthlyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    protected val vb: MonthlyItemViewBinding =
        MonthlyItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title: String?) {
        vb.tvTitle.text = title
    }

    fun showVideoIconInTitle(show: Boolean) {
        vb.ivVideo.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCoverImage(url: String?) {
        vb.ivMonthlyService.loadCenterInside(url, R.drawable.img_bookcover, R.drawable.img_bookcover)
    }

    /**
     * A null text hides the sticker.
     */
    fun showTextSticker(text: String?) {
        showTextSticker(text != null, text)
    }

    fun showTextSticker(show: Boolean, text: String?) {
        vb.tvSticker.text = text
        vb.tvSticker.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setFocus(isFocus: Boolean) {
        vb.isFocus = isFocus
        vb.executePendingBindings()
    }

    fun setViewElevation(elevation: Float) {
        vb.cardViewContainer.cardElevation = elevation
    }
}
