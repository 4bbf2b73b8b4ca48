/*
 * Background purchase-processing listener that, on success, asks the view model to check its IAP
 * error record; failure does nothing.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.callback.IProcessPurchasesInBackgroundListener

class CheckIapErrorRecordListener(
    private val model: MainActivityViewModel
) : IProcessPurchasesInBackgroundListener {
    override fun onProcessPurchasesInBackgroundSuccess() {
        model.checkIapErrorRecord()
    }

    override fun onProcessPurchasesInBackgroundFail() {
    }
}
