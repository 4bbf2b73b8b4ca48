/*
 * Refreshes the bookcase for a service by setting the purchase wording when an IAP expiry is
 * present, updating the buy button, function buttons and sort, then submitting the generated book
 * list to the adapter.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.core.util.CoreMonthlyServiceUtil
import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun MonthlyServiceView.setRecyclerDataByBooks(
    monthlyService: MonthlyService?
) {
    monthlyService?.apply {
        if (iapExpDays != null) {
            binding.layoutAppBuyNow.let {


                it.textAppBuyNow.setText(
                    CoreMonthlyServiceUtil.setIapPurchaseWording(
                        context = context,
                        monthlyService
                    )
                )
            }
        }
    }

    checkShowBuyNowBtn(monthlyService)
    initFunctionButtonListener(monthlyService)
    changeSortType()

    val books = genMonthlyServiceBooks(monthlyService)

    // notifyBookCaseSortChanged runs in submitList's completion callback rather than straight
    // after the call.
    bookAdapter?.submitList(books) {
        notifyBookCaseSortChanged()
    }
    if (!books.isNullOrEmpty()) {
        hideBookcaseViewStub()
    }
    checkRecyclerIsScroll()
}
