/*
 * Looks up a monthly service by its code in the ViewModel's coroutine scope and publishes it
 * through read-only LiveData for observers.
 */
package com.ixvinix.myBook.readingmode.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.service.IBookCaseService
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.launch

class CartPageFragmentViewModel(private val bookCaseService: IBookCaseService) :
    ViewModel() {

    private val currentMonthlyService = MutableLiveData<MonthlyService>()
    val monthlyServiceLiveData: LiveData<MonthlyService> = currentMonthlyService

    fun getMonthlyService(serviceCode: String?) {
        viewModelScope.launch {
            // A null code skips the service call and sets the value to null, replacing any earlier
            // result.
            currentMonthlyService.value = serviceCode?.run {
                bookCaseService.getMonthlyServiceByServiceCodeWithoutAPI(this)
            }
        }
    }

}
