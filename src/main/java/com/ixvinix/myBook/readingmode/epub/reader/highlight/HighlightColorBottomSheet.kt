/*
 * Shows the selected text with a background-colour preview and five colour swatches, then passes
 * the chosen HighlightStyle to a callback supplied by the caller. newInstance stores the text and
 * callback in fields before the view exists. onViewCreated builds the preview and wires the
 * swatches. Each tap updates selectedColor and redraws the preview. Confirm passes the current
 * selectedColor to the callback and closes the sheet, while cancel closes it without calling back.
 */
package com.ixvinix.myBook.readingmode.epub.reader.highlight

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.myBook.readingmode.epub.R

/**
 * 劃線顏色選擇 BottomSheet
 *
 * - 顏色由 HighlightStyle 決定
 * - UI 透過 HighlightStyle.colorCode 取色
 * - 顏色 View 的 tag 對應 HighlightStyle 名稱
 */
class HighlightColorBottomSheet : BottomSheetDialogFragment() {

    private lateinit var tvSelectedText: TextView
    private var selectedText: String = ""
    /**
     * Starts as YELLOW to match the first swatch, which is marked selected in onViewCreated, so
     * confirming without a tap yields YELLOW.
     */
    private var selectedColor: HighlightStyle = HighlightStyle.YELLOW
    private var onConfirmListener: ((HighlightStyle) -> Unit)? = null

    /** 顏色 View 清單（用來切換 selected state） */
    private val colorViews = mutableListOf<View>()

    companion object {

        fun newInstance(
            selectedText: String,
            onConfirm: (HighlightStyle) -> Unit
        ): HighlightColorBottomSheet {

            val fragment = HighlightColorBottomSheet()
            fragment.selectedText = selectedText
            fragment.onConfirmListener = onConfirm
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.bottom_sheet_highlight_color,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view must be assigned before updateTextPreview runs, because that method writes to
        // this lateinit field.
        tvSelectedText = view.findViewById(R.id.tv_selected_text)

        // 初始化預覽
        updateTextPreview(selectedColor)

        // 收集所有顏色按鈕
        colorViews += view.findViewById<View>(R.id.color_yellow)
        // The yellow view is added first, so index 0, used for the default selection below, refers
        // to it; keep this order if swatches change.
        colorViews += view.findViewById<View>(R.id.color_green)
        colorViews += view.findViewById<View>(R.id.color_blue)
        colorViews += view.findViewById<View>(R.id.color_pink)
        colorViews += view.findViewById<View>(R.id.color_purple)

        // 預設選取 YELLOW
        colorViews[0].isSelected = true

        // All swatches share one handler, which identifies the colour from the tapped view's tag
        // rather than its id.
        colorViews.forEach { colorView ->
            colorView.setOnClickListener { onColorSelected(it) }
        }

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // If no listener was set, for example when the sheet is created without newInstance,
            // confirm only dismisses.
            onConfirmListener?.invoke(selectedColor)
            dismiss()
        }
    }

    /**
     * 顏色被選取時的行為
     */
    private fun onColorSelected(view: View) {

        // 清除所有選取狀態
        colorViews.forEach { it.isSelected = false }
        // After clearing every swatch, only the tapped one is selected. A tag that is missing or
        // not one of the five names maps to YELLOW.
        view.isSelected = true

        // 依 View 的 tag 對應 HighlightStyle，未知時使用 YELLOW
        selectedColor = when (view.tag as? String) {
            "YELLOW" -> HighlightStyle.YELLOW
            "GREEN"  -> HighlightStyle.GREEN
            "BLUE"   -> HighlightStyle.BLUE
            "PINK"   -> HighlightStyle.PINK
            "PURPLE" -> HighlightStyle.PURPLE
            else -> HighlightStyle.YELLOW
        }

        updateTextPreview(selectedColor)
    }

    /**
     * 更新文字預覽背景色
     */
    private fun updateTextPreview(style: HighlightStyle) {

        val spannable = SpannableString(selectedText)

        // Color.parseColor throws IllegalArgumentException when colorCode is not a colour string
        // it recognises.
        val bgColor = Color.parseColor(style.colorCode)

        // The span covers the whole string from 0 to its length, so every call colours all the
        // selected text.
        spannable.setSpan(
            BackgroundColorSpan(bgColor),
            0,
            selectedText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvSelectedText.text = spannable
    }
}
