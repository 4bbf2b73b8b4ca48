/*
 * Gives access to one service code's notification groups as observable data from the repository.
 * It also saves edited groups on the view model's coroutine scope and reports the outcome through
 * one observable result. Callers read the groups list, call the update method, then watch
 * updateGroupResultLiveData for Success or Fail.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.core.repository.INewBookNotificationRepo
import com.ixvinix.myBook.core.repository.NewBookNotificationRepo
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.NewBookNotificationGroup

import kotlinx.coroutines.launch

class NewBookNotificationGroupMgActivityViewModel(
    private val newBookNotificationRepo: INewBookNotificationRepo = NewBookNotificationRepo()
) : ViewModel() {

    private val tag = javaClass.simpleName

    private val updateGroupResult = MutableLiveData<UpdateGroupResult>()
    val updateGroupResultLiveData: LiveData<UpdateGroupResult> = updateGroupResult

    /**
     * A null service code is passed to the repository as an empty string.
     */
    fun getLocalGroupNewBookNotifications(serviceCode: String?): LiveData<List<NewBookNotificationGroup>> =
        newBookNotificationRepo.getLiveGroups(serviceCode ?: "")

    fun updateGroupNewBookNotifications(serviceCode: String, groups: List<NewBookNotificationGroup>) {
        viewModelScope.launch {
            try {
                newBookNotificationRepo.updateGroups(serviceCode, groups)
                // Setting value directly needs the main thread, which viewModelScope's default
                // dispatcher provides.
                updateGroupResult.value = UpdateGroupResult.Success
            } catch (e: Exception) {
                LogUtils.e(tag, e.message, e)
                // Any exception is logged and turned into Fail, and the exception's message may be
                // null.
                updateGroupResult.value = UpdateGroupResult.Fail(e.message)
            }
        }
    }

    sealed class UpdateGroupResult {
        object Success : UpdateGroupResult()
        data class Fail(val message: String?) : UpdateGroupResult()
    }
}
