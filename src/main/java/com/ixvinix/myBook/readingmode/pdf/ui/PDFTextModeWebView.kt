/*
 * A WebView for the PDF text mode that remembers whether vertical scrolling has hit the bottom and
 * forwards scroll, bottom and size changes to optional callbacks. onOverScrolled sets the bottom
 * flag and onScrollChanged clears it on upward movement. Scroll and bottom events reach their
 * callback only while the view is enabled and visible. Every constructor first passes the context
 * through getFixedContext.
 */
package com.ixvinix.myBook.readingmode.pdf.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView
import com.ixvinix.myBook.foundation.ext.isInOSVersions
import kotlin.math.abs

/**
 * PDFTextModeWebView
 *
 * 滾動到底部、滾動方向
 */
class PDFTextModeWebView : WebView {
    constructor(context: Context) : super(getFixedContext(context))

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(getFixedContext(context), attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(getFixedContext(context), attrs, defStyleAttr)

    // 是否無法繼續向下滾動
    var isScrolledToBottom = false
        private set

    // 回呼函數
    private var mOnScrollChangedCallback: OnScrollChangedCallback? = null

    /**
     * Passing null detaches the listener.
     */
    fun setOnScrollChangedCallback(onScrollChangedCallback: OnScrollChangedCallback?) {
        mOnScrollChangedCallback = onScrollChangedCallback
    }

    /**
     * 滾輪改變的監聽事件
     */
    override fun onScrollChanged(
        horizontal: Int,
        vertical: Int,
        oldHorizontal: Int,
        oldVertical: Int,
    ) {
        super.onScrollChanged(horizontal, vertical, oldHorizontal, oldVertical)
        // The flag is cleared even when the view is disabled or hidden, so later reads stay
        // accurate.
        if (vertical < oldVertical) this.isScrolledToBottom = false
        // Small moves are dropped: going from 100 to 108 is a change of 8 and is not reported,
        // while 100 to 115 is.
        if (this.isEnabled && (abs(vertical - oldVertical) > 10)) {
            if (this.visibility == VISIBLE) {
                this.mOnScrollChangedCallback?.onScroll(horizontal, vertical, oldHorizontal, oldVertical)
            }
        }
    }

    /**
     * 滾動到底部
     */
    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean,
    ) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // A clamped vertical over-scroll with scrollY above zero is the lower edge, since scrollY
        // is 0 at the top. The flag is set even when the view is hidden.
        if (this.isEnabled && clampedY && scrollY > 0) {
            this.isScrolledToBottom = true
            if (this.visibility == VISIBLE) {
                this.mOnScrollChangedCallback?.onScrollToBottom()
            }
        }
    }

    /**
     * 事件處理
     */
    open interface OnScrollChangedCallback {
        fun onScroll(
            currentXScroll: Int,
            currentYScroll: Int,
            oldXScroll: Int,
            oldYScroll: Int,
        )

        fun onScrollToBottom()
    }

    private var mOnSizeChangedCallback: OnSizeChangedCallback? = null

    fun setOnSizeChangedCallback(onSizeChangedCallback: OnSizeChangedCallback?) {
        mOnSizeChangedCallback = onSizeChangedCallback
    }

    /**
     * 畫面大小改變事件
     */
    override fun onSizeChanged(
        w: Int,
        h: Int,
        ow: Int,
        oh: Int,
    ) {
        super.onSizeChanged(w, h, ow, oh)
        // Size changes are forwarded without the enabled or visibility checks used for scroll
        // events.
        this.mOnSizeChangedCallback?.onSizeChanged(w, h, ow, oh)
    }

    /**
     * 事件處理
     */
    open interface OnSizeChangedCallback {
        fun onSizeChanged(
            w: Int,
            h: Int,
            ow: Int,
            oh: Int,
        )
    }

    companion object {
        /**
         * Android 5.x（API 21、22）改用以新的 Configuration 建立的 Context。
         */
        private fun getFixedContext(context: Context): Context =
            if (isInOSVersions(21, 22)) context.createConfigurationContext(Configuration()) else context
    }
}
