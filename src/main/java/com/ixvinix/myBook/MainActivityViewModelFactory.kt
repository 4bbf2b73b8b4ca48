/*
 * Builds the main screen's view model by hand. It passes new service objects, the book, bookcase
 * and monthly repositories held by the activity, the device id read from AccountDataManager, and
 * the application.
 */
package com.ixvinix.myBook

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixvinix.myBook.activity.BaseActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.service.IapService
import com.ixvinix.myBook.core.service.PurchaseService
import com.ixvinix.myBook.core.service.UserProfileService
import com.ixvinix.myBook.service.GetBookAgainService
import com.ixvinix.myBook.service.ViewerPropertiesService
import com.ixvinix.myBook.viewmodel.MainActivityViewModel

/**
 * 建立MainActivityViewModel
 */
class MainActivityViewModelFactory(private val activity: BaseActivity): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked: a MainActivityViewModel is returned whatever class is requested,
        // so this factory only fits that one type.
        @Suppress("UNCHECKED_CAST")
        return MainActivityViewModel(
            IapService(activity.applicationContext),
            PurchaseService(),
            activity.mIBookService,
            activity.mIBookCaseService,
            GetBookAgainService(activity.applicationContext),
            UserProfileService(),
            AccountDataManager.getDeviceId(activity),
            activity.mMonthlyServiceRepo,
            ViewerPropertiesService(),
            activity.application
        ) as T
    }
}
