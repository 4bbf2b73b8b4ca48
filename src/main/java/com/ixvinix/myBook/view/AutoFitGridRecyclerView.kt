package com.ixvinix.myBook.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.core.common.util.UtilTools

/**
 * A RecyclerView for book grids. With a column width set (in px), a GridLayoutManager gets as many
 * columns as fit the measured width; a width of -1 (the default) leaves the span count to the
 * caller.
 */
class AutoFitGridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var columnWidth: Int = -1

    fun setColumnWidth(columnWidth: Int) {
        this.columnWidth = columnWidth
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val manager = layoutManager
        if (columnWidth > 0 && manager is GridLayoutManager) {
            manager.spanCount = maxOf(1, measuredWidth / columnWidth)
        }
    }

    /**
     * Adds the spacing the book grids use between their cells.
     */
    fun addSpacingItemDecoration() {
        addItemDecoration(SpaceItemDecoration(UtilTools.divideSpace))
    }

    /**
     * Leaves [space] px around each cell.
     */
    class SpaceItemDecoration(private val space: Int) : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            outRect.set(space, space, space, space)
        }
    }
}
