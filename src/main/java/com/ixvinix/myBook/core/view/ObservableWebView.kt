/*
 * A WebView subclass that passes every scroll change on to an optional callback, after the
 * WebView's own handling has run.
 */
package com.ixvinix.myBook.core.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView : WebView {
    var onScrollChangedCallback: OnScrollChangedCallback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Arguments arrive in WebView order: horizontal offset, vertical offset, then the previous
     * horizontal and vertical offsets. They are passed unchanged to onScroll as left, top, oldLeft
     * and oldTop.
     */
    override fun onScrollChanged(current: Int, max: Int, old: Int, maxOld: Int) {
        super.onScrollChanged(current, max, old, maxOld)
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback!!.onScroll(current, max, old, maxOld)
        }
    }

    interface OnScrollChangedCallback {
        fun onScroll(left: Int, top: Int, oldLeft: Int, oldTop: Int)
    }
}
