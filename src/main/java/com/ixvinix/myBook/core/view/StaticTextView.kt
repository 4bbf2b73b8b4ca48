/*
 * Draws wrapped, end-ellipsized text with a StaticLayout inside the view's padding. initialize
 * reads text, size, color, style and alignment from XML, and setText replaces the text later.
 * onMeasure sizes the view from the text's single-line width and the height of a layout built at
 * that width. After measuring or resizing, the cached layout is rebuilt from measuredWidth, and
 * onDraw centers it vertically.
 */
package com.ixvinix.myBook.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation
import com.ixvinix.myBook.core.R

/**
 * 靜態文字 View，支援多行文字的顯示與 text alignment 功能
 */
class StaticTextView : View {

    /**
     * Fallbacks used by initialize when the XML sets no size or color.
     */
    private val defaultTextSize = resources.getDimension(R.dimen.font_size)
    private val defaultTextColor = ContextCompat.getColor(context, R.color.color_primary_dark)

    private val textPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
    }
    private val textRect = Rect()
    private var text: CharSequence? = null
    private var textAlign = Layout.Alignment.ALIGN_CENTER
    /**
     * Null until text exists; it is built with whatever measuredWidth holds at the time of the
     * call.
     */
    private var mStaticLayout: StaticLayout? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(attrs)
    }

    /**
     * Called from the constructor before any measure, so measuredWidth is 0 here and the first
     * layout gets a content width coerced to 0; onMeasure rebuilds it.
     */
    fun initialize(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.StaticTextView, 0, 0).apply {
            try {
                text = getText(R.styleable.StaticTextView_android_text)
                textPaint.apply {
                    textSize = getDimension(R.styleable.StaticTextView_android_textSize, defaultTextSize)
                    color = getColor(R.styleable.StaticTextView_android_textColor, defaultTextColor)
                    // The style int goes straight to Typeface.create as its style flags.
                    val style = getInt(R.styleable.StaticTextView_android_textStyle, Typeface.NORMAL)
                    typeface = Typeface.create(Typeface.DEFAULT, style)
                }
                // A missing attribute yields 0, which is ALIGN_NORMAL, not the field's initial
                // ALIGN_CENTER. Values other than 0 to 3 fall back to center.
                textAlign = when (getInt(R.styleable.StaticTextView_android_textAlignment, 0)) {
                    0, 2 -> Layout.Alignment.ALIGN_NORMAL
                    1 -> Layout.Alignment.ALIGN_CENTER
                    3 -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> Layout.Alignment.ALIGN_CENTER
                }
                text?.let {
                    mStaticLayout = generateStaticLayout(it, textAlign)
                }
            } finally {
                // The TypedArray must be recycled even if reading an attribute throws.
                recycle()
            }
        }
    }

    /**
     * 設定文字內容
     * @param text 文字內容
     */
    fun setText(text: CharSequence) {
        this.text = text
        mStaticLayout = generateStaticLayout(text, textAlign)
        // The new text can change the wanted size, so both a new measure and a redraw are
        // requested.
        requestLayout()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        text?.let {
            // Rebuilds only when a layout already exists; inside run, it still refers to the text.
            mStaticLayout?.run {
                mStaticLayout = generateStaticLayout(it, textAlign)
            }
        }
    }

    override fun onMeasure(wms: Int, hms: Int) {
        val wmode = MeasureSpec.getMode(wms)
        val hmode = MeasureSpec.getMode(hms)
        var widthSize = MeasureSpec.getSize(wms)
        var heightSize = MeasureSpec.getSize(hms)

        if (wmode != MeasureSpec.EXACTLY) {
            // Without text the background's minimum width is used, else 0. Example: text 120px
            // wide with padding 8+8 gives 136; under AT_MOST 100 the width becomes 100, and under
            // UNSPECIFIED it stays 136.
            val contentWidth = text?.let {
                textPaint.measureText(it, 0, it.length).toInt()
            } ?: background?.minimumWidth ?: 0
            val desiredWidth = (contentWidth + paddingLeft + paddingRight).coerceAtLeast(suggestedMinimumWidth)
            widthSize = if (wmode == MeasureSpec.AT_MOST) {
                desiredWidth.coerceAtMost(widthSize)
            } else {
                desiredWidth
            }
        }

        if (hmode != MeasureSpec.EXACTLY) {
            val contentHeight = text?.let {
                // The text laid out at the width chosen above, with its line wrapping, the added
                // line spacing and the max-lines limit.
                generateStaticLayout(it, textAlign, widthSize).height
            } ?: 0
            val desiredHeight = (contentHeight + paddingTop + paddingBottom).coerceAtLeast(suggestedMinimumHeight)
            heightSize = if (hmode == MeasureSpec.AT_MOST) {
                desiredHeight.coerceAtMost(heightSize)
            } else {
                desiredHeight
            }
        }

        setMeasuredDimension(widthSize, heightSize)

        // Runs after setMeasuredDimension so the default width argument picks up the new
        // measuredWidth.
        text?.let {
            mStaticLayout?.run {
                mStaticLayout = generateStaticLayout(text = it, textAlignment = textAlign)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mStaticLayout?.run {
            val offsetX = paddingLeft.toFloat()
            // Vertically center the layout within the padded area
            val offsetY = paddingTop + ((measuredHeight - paddingTop - paddingBottom - height) / 2f).coerceAtLeast(0f)
            canvas.withTranslation(offsetX, offsetY) {
                mStaticLayout?.draw(canvas)
            }
        }
    }

    /**
     * The content width is width minus horizontal padding, never below 0. Lines get 1.5px of added
     * spacing, are capped at the resource's line count and are ellipsized at the end. A null
     * alignment means center.
     */
    private fun generateStaticLayout(text: CharSequence, textAlignment: Layout.Alignment? = null, width: Int = measuredWidth): StaticLayout {
        return StaticLayout.Builder
            .obtain(text, 0, text.length, textPaint, (width - paddingLeft - paddingRight).coerceAtLeast(0))
            .setLineSpacing(1.5f, 1f)
            .setAlignment(textAlignment ?: Layout.Alignment.ALIGN_CENTER)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setMaxLines(resources.getInteger(R.integer.book_cover_view_title_limit_line))
            .build()
    }
}
