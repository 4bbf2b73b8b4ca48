/*
 * Applies a fetched list of monthly services to the view. The list is filtered through
 * checkAdultContent on the Default dispatcher and then stored. If no current service code is set,
 * one is chosen and saved under recentMonthlyService. The view then scrolls to that service and
 * can start a book download for it.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MonthlyServiceView.updateMonthlyServiceStatusBody(monthlyServices: List<MonthlyService>?, needDownloadMonthlyServiceBooks: Boolean) {
    // A null or empty list leaves all view state untouched.
    if (monthlyServices == null || monthlyServices.isEmpty()) {
        return
    }

    val resultList = withContext(Dispatchers.Default) {
        checkAdultContent(monthlyServices)!!
    }
    checkHasSubscribedMonthlyService(resultList)
    mMonthlyServices = resultList

    val service = mMonthlyServices?.find { getCurrentServiceCode() == it.service_code }
    checkShowBuyNowBtn(service)

    // A negative index such as -1 becomes 0, which selects the first filtered service.
    downloadingIndex = downloadingIndex.coerceAtLeast(0)
    if (getCurrentServiceCode() == null) {
        setCurrentServiceCode(resultList[downloadingIndex].service_code)
        PropertiesModel.setPropertiesValue("recentMonthlyService", getCurrentServiceCode())
    }

    changeCurrentMonthlyServiceFromAdultService(resultList)

    getCurrentServiceCode()?.let {
        scrollToBookPackage(it)
    }


    // The request is skipped while a download is already running or when the caller did not ask
    // for books.
    if (!monthlyServiceRepo.isMonthlyServiceBooksDownloading && needDownloadMonthlyServiceBooks) {
        val serviceCode = getCurrentServiceCode() ?: mMonthlyServices!![downloadingIndex.coerceAtLeast(0)].service_code
        monthlyServiceRepo.getMonthlyServiceBooks(
            serviceCode,
            getCategoryFilter(),
            getSortType(mPropertyForFunctionButton),
            iDownloadMonthlyServiceBooksApi,
            true
        )
    }
}
