/*
 * Shows a bottom sheet that moves a font-size percentage one step at a time along a fixed list of
 * sizes. newInstance sets the starting size and a change callback directly on the fragment's
 * fields. onViewCreated binds the views, shows the current value and wires the minus and plus
 * buttons. Each press looks up where the current size sits in the list, moves one step, refreshes
 * the label and passes the new size to the callback. onCreateDialog separately restyles the sheet
 * container once the dialog is shown.
 */
package com.ixvinix.myBook.readingmode.epub.reader.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixvinix.myBook.readingmode.epub.R

/**
 * 字級設定 BottomSheet
 *
 * - 字級展示以百分比顯示 (如 100%)
 * - 透過 +/- 按鈕調整
 */
class FontSizeBottomSheet : BottomSheetDialogFragment() {

    /**
     * Holds the percentage that is shown and reported. newInstance can set it to a value that is
     * not in the list.
     */
    private var currentFontSize = 100 // 預設 100%
    /**
     * When this is null, presses update only the label.
     */
    private var onFontSizeChanged: ((Int) -> Unit)? = null

    private lateinit var btnFontSmaller: ImageButton
    private lateinit var btnFontLarger: ImageButton
    private lateinit var tvFontSizePercent: TextView

    companion object {
        /**
         * The list is ascending, and index 5 holds 100.
         */
        private val FONT_SIZE_ARRAY = intArrayOf(50, 60, 70, 80, 90, 100, 125, 150, 175, 200, 250, 300, 350, 400)
        fun newInstance(
            currentFontSize: Int,
            onChanged: (Int) -> Unit
        ): FontSizeBottomSheet {
            return FontSizeBottomSheet().apply {
                this.currentFontSize = currentFontSize
                this.onFontSizeChanged = onChanged
            }
        }
        /**
         * Any size not in the list falls back to index 5. For example, 110 resolves to 100, so
         * plus gives 125 and minus gives 90.
         */
        private fun getFontSizeIndex(fontSize: Int): Int {
            val index = FONT_SIZE_ARRAY.indexOfFirst { it == fontSize }
            return if (index >= 0) index else 5
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The design_bottom_sheet view is looked up only when the dialog is shown, and the styling
        // is applied from this listener.
        dialog.setOnShowListener { shownDialog ->
            val bottomSheet = (shownDialog as BottomSheetDialog).findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.let { sheet ->
                // 移除預設背景，讓圓角 drawable 生效
                sheet.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_sheet_rounded
                )
                // 加左右邊距
                val layoutParams = sheet.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.let {
                    // Converts 64dp to pixels. At density 2.0 this gives a 128 px margin on the
                    // left and on the right.
                    val margin = (64 * resources.displayMetrics.density).toInt()
                    it.setMargins(margin, 0, margin, 0)
                    // Reassigning layoutParams applies the changed margins to the sheet.
                    sheet.layoutParams = it
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_font_size, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnFontSmaller = view.findViewById(R.id.btn_font_smaller)
        btnFontLarger = view.findViewById(R.id.btn_font_larger)
        tvFontSizePercent = view.findViewById(R.id.tv_font_size_percent)
        // This must run after the lateinit views are bound, because earlier access would throw.
        updateFontSizeDisplay()
        setupListeners()
    }

    private fun updateFontSizeDisplay() {
        // For example, this shows "125%".
        tvFontSizePercent.text = "$currentFontSize%"
    }

    private fun setupListeners() {
        btnFontSmaller.setOnClickListener {
            // The index is recomputed from the current value on every click.
            val pos = getFontSizeIndex(currentFontSize)
            // At 50 (index 0) the press does nothing and the callback is not called.
            if (pos > 0) {
                currentFontSize = FONT_SIZE_ARRAY[pos - 1]
                updateFontSizeDisplay()
                onFontSizeChanged?.invoke(currentFontSize)
            }
        }

        btnFontLarger.setOnClickListener {
            val pos = getFontSizeIndex(currentFontSize)
            // At 400 (the last index, 13) the press does nothing and the callback is not called.
            if (pos < FONT_SIZE_ARRAY.size - 1) {
                currentFontSize = FONT_SIZE_ARRAY[pos + 1]
                updateFontSizeDisplay()
                onFontSizeChanged?.invoke(currentFontSize)
            }
        }
    }
}
