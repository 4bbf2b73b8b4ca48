/*
 * Saves the agreement flag, focuses the pending service in the package list, makes it current and
 * requests its books with the current filter and sort.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.core.common.util.PropertiesModel

suspend fun MonthlyServiceView.positiveListenerAction() {
    PropertiesModel.setPropertiesValue(
        "KEY_AGREE_18_age",
        true
    )
    mBookPackageAdapter.getItems()?.forEach { bp ->
        bp.isFocus = bp.code == mTempServiceCode
    }
    mBookPackageAdapter.notifyDataSetChanged()
    currentServiceCode = mTempServiceCode
    // A null or empty code skips the fetch, but the focus change still applies.
    currentServiceCode?.takeIf { it.isNotEmpty() }?.let { serviceCode ->
        monthlyServiceRepo.getMonthlyServiceBooks(
            serviceCode,
            categoryFilter,
            getSortType(mPropertyForFunctionButton),
            iDownloadMonthlyServiceBooksApi,
            true
        )
    }
}
