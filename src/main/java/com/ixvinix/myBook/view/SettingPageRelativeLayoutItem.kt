/*
 * A settings-row view that reads its main, sub and right texts and two icon flags from XML
 * attributes. It pushes these into a data-binding layout. The same setters serve XML set-up and
 * later code, and each one sets a binding variable, so the inflated layout decides how the values
 * are shown.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixvinix.myBook.R
import com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding

class SettingPageRelativeLayoutItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Built before init runs, because Kotlin sets up property initialisers and init blocks in
     * source order. The setters called in init therefore already have a binding to write to.
     */
    private val binding: SettingPageRelativelayoutItemBinding = SettingPageRelativelayoutItemBinding.inflate(
        LayoutInflater.from(context), this, true)

    init {
        // Both default style arguments are 0, so only the XML attributes and theme supply values.
        // A missing text attribute comes back as null.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingPageRelativeLayoutItem, 0, 0)
        try {
            val mainText = a.getString(R.styleable.SettingPageRelativeLayoutItem_mainText)
            val subText = a.getString(R.styleable.SettingPageRelativeLayoutItem_subText)
            val rightText = a.getString(R.styleable.SettingPageRelativeLayoutItem_rightText)
            val showSyncIcon = a.getBoolean(R.styleable.SettingPageRelativeLayoutItem_showSyncIcon, false)
            val showIvAlignRight = a.getBoolean(R.styleable.SettingPageRelativeLayoutItem_showIvAlignRight, false)

            setMainText(mainText)
            setSubText(subText)
            setRightText(rightText)
            setSyncIconVisibility(showSyncIcon)
            setIvAlignRightVisibility(showIvAlignRight)
        } finally {
            // The typed array is recycled in finally, so it is returned even if a setter throws.
            a.recycle()
        }
    }

    /**
     * A null text is passed straight to the binding, and the layout decides how to show it.
     */
    fun setMainText(text: String?) {binding.mainText = text}
    fun setSubText(text: String?) {binding.subText = text}
    fun setRightText(text: String?) {binding.rightText = text}

    /**
     * Both icons stay hidden unless the XML sets them to true.
     */
    fun setSyncIconVisibility(visible: Boolean) { binding.showSyncIcon = visible }
    fun setIvAlignRightVisibility(visible: Boolean) { binding.showIvAlignRight = visible }
}
