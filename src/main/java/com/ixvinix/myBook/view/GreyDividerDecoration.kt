/*
 * getItemOffsets reserves a dividerSize strip on the right and bottom of each cell, and onDraw
 * paints grey into those same strips for every attached child.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.UtilTools

/**
 * Draws a thin grey line under and to the right of each cell of a grid.
 */
class GreyDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Half a dp, never below 1 px: dpToPx(1)=3 gives 1, and dpToPx(1)=1 gives 0 and so 1.
     */
    private val dividerSize = maxOf(1, UtilTools.dpToPx(1) / 2)
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.color_divider_01)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, dividerSize, dividerSize)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val right = child.right.toFloat()
            val bottom = child.bottom.toFloat()
            // The bottom strip runs dividerSize past the right edge, filling the corner square
            // that the right strip leaves.
            c.drawRect(child.left.toFloat(), bottom, right + dividerSize, bottom + dividerSize, paint)
            c.drawRect(right, child.top.toFloat(), right + dividerSize, bottom, paint)
        }
    }
}
