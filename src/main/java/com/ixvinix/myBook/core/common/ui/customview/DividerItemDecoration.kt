/*
 * Reserves a gap after each child of a RecyclerView and paints one shared drawable into it.
 * getItemOffsets and onDraw read the same divider and orientation, so the gap one leaves is the
 * strip the other fills. With a null context the drawable is null and both do nothing.
 */
package com.ixvinix.myBook.core.common.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable as a divider after every item of a vertical (or horizontal) list.
 */
class DividerItemDecoration(
    context: Context?,
    private val orientation: Int,
    drawableRes: Int
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, drawableRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no drawable the offsets are cleared, so the items sit flush.
        val d = divider ?: return outRect.setEmpty()
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge grows, by the drawable's intrinsic height; a 2 px tall divider
            // adds 2 px below each item.
            outRect.set(0, 0, 0, d.intrinsicHeight)
        } else {
            outRect.set(0, 0, d.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts just past the child's bottom margin, inside the gap reserved above, and
                // spans the parent's width minus its padding.
                val top = child.bottom + params.bottomMargin
                d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + d.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin
                d.setBounds(left, parent.paddingTop, left + d.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
