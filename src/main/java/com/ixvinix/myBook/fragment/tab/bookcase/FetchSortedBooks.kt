/*
 * Reads a monthly service's books from the local store with the current category filter and sort,
 * then hands them to the download callback.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Throws if lifecycleOwner is null.
 */
fun MonthlyServiceView.fetchSortedBooks(monthlyService: MonthlyService): Job = lifecycleOwner!!.lifecycleScope.launch {
    monthlyServiceRepo.getMonthlyServiceBooksWithoutAPI(
        monthlyService.service_code,
        categoryFilter,
        getSortType(mPropertyForFunctionButton),
    )?.apply {
        iDownloadMonthlyServiceBooksApi.finishGetMonthlyServiceBooksFromDB(this)
    }
}
