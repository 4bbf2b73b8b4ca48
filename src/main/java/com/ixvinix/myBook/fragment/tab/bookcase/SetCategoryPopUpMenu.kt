/*
 * Turns the category list into popup items, shaped by whether the service has videos or provider
 * text, and shows them when the category button is tapped.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.greendao.bean.Category
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.util.PopWindowsUtils

fun MonthlyServiceView.setCategoryPopUpMenu(
    categoryList: MutableList<Category>?,
    monthlyService: MonthlyService
) {
    // A null list leaves the button without a listener.
    categoryList ?: return
    val cpList = categoryList.getPopUpWindowItem(
        haveVideo = monthlyService.hasVideos(),
        haveText = monthlyService.hasProviderText()
    )
    bindingBookCase.clBookTypeChange.setOnClickListener {
        // Each tap builds a new popup, and only items tagged with a non-empty string trigger
        // setItemClickAction.
        popupWindow =
            PopWindowsUtils.initDynamicItemsPopUpWindow(
                context,
                title = bindingBookCase.btnCategoryTypeChange.text.toString(),
                itemList = cpList,
                itemClick = {
                    (it.tag as? String)?.takeIf { value -> value.isNotEmpty() }
                        ?.let { value -> setItemClickAction(value) }
                }
            )
        PopWindowsUtils.showPopupWindow(context, popupWindow, it)
    }
}
