/*
 * Exposes subscription lists and a loading flag to the UI and forwards unsubscribe requests to
 * SubscribeRepo. getSubscriptionList fetches on the IO dispatcher and publishes results through
 * postValue. selectItem stores the chosen item in the repository, and unSubscription later reads
 * it from there, so an item must be selected before unsubscribing.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.compose.SubscriptionItem
import com.ixvinix.myBook.repository.SubscribeRepo
import com.ixvinix.mybook.api.bean.SubscribeService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionViewModel : ViewModel(){
    private val _redeemService = MutableLiveData<List<SubscribeService>>()
    private val _monthlyService = MutableLiveData<List<SubscribeService>>()
    private val _isGetSubscriptionLoading: MutableLiveData<Boolean> = MutableLiveData()

    val isGetSubscriptionLoading: LiveData<Boolean> = _isGetSubscriptionLoading

    val redeemService: LiveData<List<SubscribeService>>
        get() = _redeemService

    val monthlyService: LiveData<List<SubscribeService>>
        get() = _monthlyService

    fun getSubscriptionList() {
        // postValue hands the value to the main thread. If false is posted before that happens,
        // observers may see only false.
        _isGetSubscriptionLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Only a non-null result updates both lists; the loading flag is always cleared.
            try {
                SubscribeRepo.getInstance().getSubscribeInfo()?.let {data->
                    _redeemService.postValue(data.redeemService)
                    _monthlyService.postValue(data.monthlyService)
                }
            } finally {
                _isGetSubscriptionLoading.postValue(false)
            }
        }
    }

    fun unSubscription(callback:(Boolean, String) -> Unit) {
        // The callback may run off the main thread. With no selected item it runs on the IO
        // dispatcher with false, so callers must switch threads before touching views.
        viewModelScope.launch(Dispatchers.IO) {
            SubscribeRepo.getInstance().run {
                val serviceItem = selectItem?.serviceItem
                if (serviceItem != null) {
                    unSubscribeInfo(serviceItem){ success, msg ->
                        callback(success, msg)
                    }
                } else {
                    callback(false, "")
                }
            }
        }
    }
    /**
     * The selection is kept in the repository, not in this ViewModel, and the selectItem property
     * below reads it back from there.
     */
    fun selectItem(subscribeService: SubscriptionItem) {
        SubscribeRepo.getInstance().selectItem = subscribeService
    }

    val selectItem: SubscriptionItem?
        get() = SubscribeRepo.getInstance().selectItem
}
