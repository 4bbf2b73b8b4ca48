/*
 * Backs a settings screen by clearing downloaded books and account data, building a device list
 * and fetching an action list, publishing results through LiveData. Login state read from
 * AccountDataManager decides whether the device list and the action list are built at all. Work
 * runs in viewModelScope coroutines, so it stops when the ViewModel is cleared.
 */
package com.ixvinix.myBook.viewmodel

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.service.ClearAccountDataService
import com.ixvinix.myBook.core.service.IClearAccountDataService
import com.ixvinix.myBook.core.util.CoreBookUtils
import com.ixvinix.myBook.repository.BookSelectRepo
import com.ixvinix.myBook.service.IBookCaseService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

class MybookSettingFragmentViewModel(
    private val context: Context,
    private val bookCaseService: IBookCaseService,
    private val mIClearAccountDataService: IClearAccountDataService = ClearAccountDataService()
) : ViewModel() {

    /**
     * Set only by getCheckUserPermission; falls back to "" when the response has no group name.
     */
    var campaignGroupName = "" // 活動群組名稱
    /** 監聽登入狀態的 LiveData */
    val isLoginLiveData: LiveData<Boolean> = AccountDataManager.liveIsLogin

    /**
     * 目前是否為登入狀態
     */
    val isLogin: Boolean
        get() = AccountDataManager.isLogin()

    /** 裝置清單 LiveData */
    private val _deviceList = MutableLiveData<List<DeviceUIModel>>()
    val deviceList: LiveData<List<DeviceUIModel>> = _deviceList

    /** 活動清單 (actionName, actionCode) */
    private val _actionList = MutableLiveData<List<Pair<String, String>>>()
    val actionList: LiveData<List<Pair<String, String>>> = _actionList

    /** 清除電子書 */
    fun cleanDownloadBook(activity: Activity) {
        viewModelScope.launch {
            // A null result ends the coroutine without deleting anything.
            val bookCaseList = bookCaseService.getDownloadedBooks() ?: return@launch

            bookCaseList.forEach {
                // The last three characters of deliver_id are the body-type code; for a
                // 10-character id this takes indices 7 to 9. An id shorter than three characters
                // makes substring throw.
                val iCodeItem = it.deliver_id.run {
                    substring(length - 3, length)
                }.run {
                    BookBodyType.getItemByCode(this)
                }
                // The !! requires the code to map to a BookBodyType entry; files are removed
                // before the database info for the same book.
                FilePathUtils.deleteBookFile(activity, it.deliver_id, iCodeItem!!.type) // 清除Book存儲資料
                CoreBookUtils.clearBookAllInfo(it.deliver_id)                          // 清除DB資料
            }
        }
    }

    /**
     * 裝置註冊成功後清除資料
     * @param activity 當前 Activity
     */
    fun doRegisterDeviceSuccess(activity: Activity) {
        // cleanDownloadBook starts its own coroutine and returns at once, so the reading-record,
        // bookcase and setting resets below do not wait for those per-book deletions.
        viewModelScope.launch {
            // 刪除Book實體檔
            UtilTools.deleteFolder(File(UtilTools.getBookFilePath(context)))
            // 刪除DownLoad的電子書資料
            cleanDownloadBook(activity)
            // 刪除閱讀記錄
            mIClearAccountDataService.clearReadingRecord()
            // 還原全部書櫃資料
            bookCaseService.initAllBooks()
            // 清除閱讀偏好相關個人設定(字體大小、字型、直書/橫書、全文轉換)
            AccountDataManager.clearEpubSettings()
        }
    }

    /**
     * 登出並清除帳戶資料
     * @param context 用於清除 catch 的 Context
     */
    suspend fun logoutAndClearAccountData(context: Context) {
        // 在 IO 執行緒執行清除帳戶資料
        withContext(Dispatchers.IO) {
            // Because of withContext, the caller resumes only after clearing has finished on the
            // IO dispatcher.
            AccountDataManager.clearAccountDataSuspended(context)
        }
    }

    /** 取得裝置清單 */
    fun updateDevices() {
        // Read once for the early exit; the loop reads the count again.
        val devices = AccountDataManager.getDeviceNum()
        val deviceList = mutableListOf<DeviceUIModel>()

        try {
            // When logged out or with no devices, the stored device prefs are cleared and
            // _deviceList keeps its previous value.
            if (!isLogin || devices <= 0) {
                AccountDataManager.clearManageDevicesPref()
                return
            }

            for (i in 0 until AccountDataManager.getDeviceNum()) {
                // Entries with an empty type are skipped.
                if (AccountDataManager.getDeviceType(i).isNotEmpty()) {
                    deviceList.add(
                        DeviceUIModel(
                            type = AccountDataManager.getDeviceType(i),
                            isDelete = AccountDataManager.getDeviceIsDelete(i),
                            deviceIndex = AccountDataManager.getDeviceIndex(i)
                        )
                    )
                }
            }

            // 已刪除的裝置排在後面
            if (deviceList.size > 1) {
                // false sorts before true and sortBy is stable, so [deleted, active, active]
                // becomes [active, active, deleted] with the active ones in their original order.
                deviceList.sortBy { it.isDelete }
            }

            // setValue must run on the main thread.
            _deviceList.value = deviceList
        } catch (e: Exception) {
            // Any exception leaves the published list unchanged.
            e.printStackTrace()
        }
    }

    /**
     * 裝置註冊後 - 從 BookSelectRepo 取得是否可以顯示
     */
    fun getCheckUserPermission() {
        viewModelScope.launch {
            if (!isLogin) return@launch

            // A new repository is created on each call.
            val repo = BookSelectRepo()
            // A null response leaves both campaignGroupName and actionList unchanged.
            repo.getCheckUserPermission()?.let { data ->
                // key: actionName 使用者看到的文字
                // value: actionCode 活動代碼
                campaignGroupName = data.campaignGroupName ?: ""
                // Keeps only valid entries with the one action code checked here; a null
                // actionDetails publishes null.
                val deviceTypes =
                    data.actionDetails?.filter { it.valid && it.actionCode == "momobook_001" }
                        ?.map { Pair(it.actionName, it.actionCode) }

                _actionList.value = deviceTypes
            }
        }
    }

    /**
     * One device row as read from AccountDataManager by position.
     */
    data class DeviceUIModel(
        val type: String,
        val isDelete: Boolean,
        val deviceIndex: String
    )
}
