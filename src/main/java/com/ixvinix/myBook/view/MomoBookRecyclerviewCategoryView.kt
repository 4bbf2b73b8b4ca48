/*
 * A category list view that hides the track button, asks for more books once the last row scrolls
 * into view, and offers a popup of sub-categories. The host calls settingScrollListener to attach
 * the load-more callback to the list, and setTypePopUpMenu to make the type header open that
 * popup. The popup writes the chosen name into the header text and passes it on.
 */
package com.ixvinix.myBook.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvinix.myBook.greendao.bean.Category
import com.ixvinix.myBook.util.PopWindowsUtils
import com.ixvinix.mybook.api.bean.ApisCategory

/**
 * 分類清單,捲動到底時下載更多
 */
class MomoBookRecyclerviewCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MomoBookRecyclerLayout(context, attrs) {

    init {
        // The inherited layout's track button is not used in a category list, so it is removed
        // from layout as soon as the view is built.
        binding.btnTrack.visibility = View.GONE
    }

    /**
     * Each call adds a new scroll listener with its own flag, so downloadBook runs once each time
     * the bottom is reached and can run again only after the list scrolls away.
     */
    fun settingScrollListener(downloadBook: ()->Unit){
        var isButtonVisible = false
        binding.rvBooks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount

                    // With 20 items the bottom is reached when the last visible index is 19; the
                    // flag blocks repeat calls while further scroll events arrive at the bottom.
                    if (lastVisiblePosition == totalItemCount - 1) {
                        if (!isButtonVisible) {
                            downloadBook()
                            isButtonVisible = true
                        }
                    } else {
                        isButtonVisible = false
                    }
                }
            }
        })
    }

    fun setTypePopUpMenu(subCategories: List<ApisCategory>?, onItemClick: (String) -> Unit){
        binding.clBookType.setOnClickListener { view: View? ->
            val tspListPopupWindow =
                PopWindowsUtils.initDynamicItemsPopUpWindow(
                    context,
                    binding.tvBookTypeChange.text.toString(),
                    subCategories?.map {
                        // Each API sub-category becomes a Category holding only its name and code;
                        // the null fields are not used by the popup.
                        Category(null, it.appCategoryName, null, it.appCategory)
                    } ?: emptyList()
                ) { view1: View ->
                    val category = view1.tag as? String
                    binding.tvBookTypeChange.text = category
                    // A clicked row whose tag is not a String clears the header text and reports
                    // an empty string to the caller.
                    onItemClick(category ?: "")
                }
            PopWindowsUtils.showPopupWindow(context, tspListPopupWindow, view!!)
        }
    }
}
