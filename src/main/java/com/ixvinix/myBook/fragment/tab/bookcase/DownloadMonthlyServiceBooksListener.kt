/*
 * Bridges download and database callbacks into the view, running each update in a coroutine on the
 * view's lifecycle scope, so nothing is applied when the view has no lifecycle owner. Book results
 * take effect only when their service code equals view.currentServiceCode, and each finished book
 * download then starts the next download in turn.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.launch

/*
 *   Receives monthly service download results and updates the view on its lifecycle scope.
 * */

class DownloadMonthlyServiceBooksListener(private val view: MonthlyServiceView) :
    IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi {
    override fun finishDownloadMonthlyService(monthlyServices: MutableList<MonthlyService>) {
        view.lifecycleOwner?.lifecycleScope?.launch {
            view.updateMonthlyServiceStatus(
                monthlyServices, true
            )
        }
    }

    override fun finishGetMonthlyServiceBooksFromDB(monthlyService: MonthlyService) {
        if (monthlyService != null) {
            view.lifecycleOwner?.lifecycleScope?.launch {
                // A result for a service other than the one on screen is ignored, for example a
                // late reply for a service selected earlier.
                if (monthlyService.service_code == view.currentServiceCode) {
                    view.currentServiceName = monthlyService.service_name
                    view.mCurrentSubscribed = monthlyService.subscribed
                    // A null expiry flag is read as not expired.
                    view.mCurrentExpired = monthlyService.exp_expired ?: false
                    // In-app purchase counts as expired when either flag is set
                    view.mCurrentIapExp = monthlyService.exp_expired ?: false || monthlyService.iap_exp ?: false
                    view.setRecyclerDataByBooks(monthlyService)
                    view.showLoadingMask(3)
                }
            }
        }
    }

    override fun finishDownloadMonthlyServiceBook(monthlyService: MonthlyService) {
        view.lifecycleOwner?.lifecycleScope?.launch {
            if (monthlyService?.service_code == view.currentServiceCode) {
                view.currentServiceName = monthlyService?.service_name
                view.mCurrentSubscribed = monthlyService?.subscribed
                view.setRecyclerDataByBooks(monthlyService)
                view.showLoadingMask(3)
            }
            // This runs whether or not the codes matched, so the download chain keeps moving after
            // the user switches service.
            view.downloadNextMonthlyService()
        }
    }
}
