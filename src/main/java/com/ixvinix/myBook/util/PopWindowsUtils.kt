/*
 * Builds dimmed, full-screen popup menus and shows or hides them. Each builder puts its content
 * into the centered frame from genPopupWindow. Item clicks are wired to report the chosen view and
 * dismiss the window. The builders only create the window, and showPopupWindow toggles it against
 * an anchor view. Fixed menus style TextViews already in a layout or create one per Category,
 * while dynamic menus list categories in a three-column grid through RecyclerCategoryAdapter.
 */
package com.ixvinix.myBook.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.R
import com.ixvinix.myBook.greendao.bean.Category
import com.ixvinix.myBook.view.GreyDividerDecoration

object PopWindowsUtils {

    /**
     * 初始化固定Item的Menu
     */
    fun initFixedItemsPopUpWindow(
        context: Context,
        @LayoutRes layoutRes: Int,
        selectedId: Int,
        type: SortType,
        onMenuItemClick: (TextView) -> Unit
    ): PopupWindow {

        // Inflated without a parent because genPopupWindow attaches it with its own layout params.
        val popupView = LayoutInflater.from(context).inflate(layoutRes, null)

        val popupWindow = genPopupWindow(context, popupView)

        // type.type is iterated as view ids inside popupView, and each must resolve to a TextView.
        // The view whose id equals selectedId is bold in the primary colour, and the rest use the
        // secondary text colour.
        type.type.forEach {
            popupView.findViewById<TextView>(it).let { textView ->
                val resId: Int
                if (textView.id == selectedId) {
                    textView.setTypeface(null, Typeface.BOLD)

                    resId = R.color.color_primary_main
                } else {
                    resId = R.color.color_text_secondary
                }
                val color = ContextCompat.getColor(context, resId)
                textView.setTextColor(color)
                textView.setOnClickListener {
                    // The callback runs before dismiss, while the window is still open.
                    onMenuItemClick(textView)
                    popupWindow.dismiss()
                }
            }
        }

        return popupWindow
    }


    /**
     * Menu whose items are built from [items] into the containers listed in [type]: each item's id
     * is its position, and the item with [selectedId] or the title [highlightText] is highlighted.
     */
    fun initFixedItemsPopUpWindow(
        context: Context,
        @LayoutRes layoutRes: Int,
        selectedId: Int,
        items: List<Category>,
        highlightText: String,
        type: SortType,
        onMenuItemClick: (TextView) -> Unit
    ): PopupWindow {
        val popupView = LayoutInflater.from(context).inflate(layoutRes, null)
        val popupWindow = genPopupWindow(context, popupView)
        // Every container id gets its own full set of items, so with two containers each Category
        // appears twice with the same id.
        type.type.forEach { containerId ->
            val container = popupView.findViewById<ViewGroup>(containerId)
            items.forEachIndexed { index, category ->
                val textView = TextView(context)
                // The id is the list position, which is what selectedId is compared against and
                // what the callback can read back from the view.
                textView.id = index
                textView.text = category.name
                // 12dp converted to pixels, for example 24px at a density of 2.0.
                val padding = (12 * context.resources.displayMetrics.density).toInt()
                textView.setPadding(padding, padding, padding, padding)
                // A matching index or an equal name highlights an item, so several items can be
                // bold when names repeat.
                val selected = index == selectedId || category.name == highlightText
                if (selected) textView.setTypeface(null, Typeface.BOLD)
                textView.setTextColor(ContextCompat.getColor(context, if (selected) R.color.color_primary_main else R.color.color_text_secondary))
                textView.setOnClickListener {
                    onMenuItemClick(textView)
                    popupWindow.dismiss()
                }
                container.addView(textView)
            }
        }
        return popupWindow
    }

    /**
     * 初始化動態Item的Menu
     */
    @SuppressLint("InflateParams")
    fun initDynamicItemsPopUpWindow(
        context: Context,
        highlightText: String,
        categories: List<Category>,
        onRecyclerCategoryItemClickListener: View.OnClickListener
    ): PopupWindow {

        // Built in code as the whole popup content. With itemAnimator set to null,
        // notifyDataSetChanged redraws items without change animations.
        val recyclerView: RecyclerView = RecyclerView(context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.style_solid_color_white_radius_8dp)
            val recyclerLayoutManager = GridLayoutManager(context, 3)
            layoutManager = recyclerLayoutManager
            itemAnimator = null
            addItemDecoration(GreyDividerDecoration(context))
        }

        val recyclerAdapter = RecyclerCategoryAdapter(context)
        recyclerView.adapter = recyclerAdapter

        // The window is created before setListener so the click lambda below can capture it.
        val popupWindow = genPopupWindow(context, recyclerView)

        recyclerAdapter.apply {
            setCategories(categories)
            setHighLightText(highlightText)
            notifyDataSetChanged()
            setListener {

                // Here the window is dismissed before the caller's listener runs, the reverse of
                // the order in the fixed menus.
                popupWindow.dismiss()
                onRecyclerCategoryItemClickListener.onClick(it)
            }
        }

        return popupWindow
    }

    /**
     * Adapts a Kotlin lambda to View.OnClickListener, and title is passed on as the highlight
     * text.
     */
    fun initDynamicItemsPopUpWindow(
        context: Context,
        title: String,
        itemList: List<Category>,
        itemClick: (View) -> Unit
    ): PopupWindow = initDynamicItemsPopUpWindow(context, title, itemList, View.OnClickListener(itemClick))

    /**
     * Wraps popupView in a full-screen FrameLayout that draws the dim backdrop and centers the
     * content at 90% of the screen width, for example 972px on a 1080px-wide display.
     */
    private fun genPopupWindow(context: Context, popupView: View): PopupWindow {
        // Nullable var so the backdrop's click listener, set before the window exists, can dismiss
        // it later.
        var popupWindow: PopupWindow? = null

        val geadView = FrameLayout(context)
        geadView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        geadView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_dark_alpha_50))
        geadView.setOnClickListener { popupWindow?.dismiss() }

        val layoutParams = FrameLayout.LayoutParams(
            (context.resources.displayMetrics.widthPixels * 0.9f).toInt(),
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        geadView.addView(popupView, layoutParams)

        // -1 by -1 is MATCH_PARENT in both directions, and the last argument makes the window
        // focusable.
        popupWindow = PopupWindow(geadView, -1, -1, true)

        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        return popupWindow
    }

    /**
     * Acts as a toggle: a showing window is dismissed, otherwise it is shown centered in the
     * anchor view's window. A null popupWindow does nothing.
     */
    fun showPopupWindow(context: Context, popupWindow: PopupWindow?, it: View) {
        if (popupWindow?.isShowing == true) {
            popupWindow.dismiss()
        } else {
            popupWindow?.showAtLocation(it, Gravity.CENTER, 0, 0)
            popupWindow?.isFocusable = true
            // update applies the focusable flag that was set after showing.
            popupWindow?.update()
        }
    }

}
