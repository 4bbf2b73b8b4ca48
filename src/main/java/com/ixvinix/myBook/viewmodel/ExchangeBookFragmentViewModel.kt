/*
 * Redeems a serial code through the exchange service and reports progress to the UI as
 * RedeemStatus values through LiveData. A redeem first posts Loading, then routes the server reply
 * by its code. On success, monthly services are refreshed on the IO dispatcher and the bookcase is
 * downloaded, and Success is posted only once that download reports completion. On failure, Fail
 * is posted at once. Both paths also send a GA screen view and an app log carrying the serial
 * code.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.R
import com.ixvinix.myBook.callback.IGetMyBookCaseCallback
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.greendao.bean.MyBookCase
import com.ixvinix.myBook.repository.IMonthlyServiceRepo
import com.ixvinix.myBook.repository.IMyBookCaseRepo
import com.ixvinix.myBook.service.IExchangeBookService
import com.ixvinix.mybook.api.bean.JsonExchangeBook
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All data access goes through the three injected collaborators, so tests can pass fakes for the
 * repositories and the exchange service.
 */
class ExchangeBookFragmentViewModel(
    private val myBookCaseRepo: IMyBookCaseRepo,
    private val monthlyServiceRepo: IMonthlyServiceRepo,
    private val exchangeService: IExchangeBookService,
) : ViewModel() {

    /**
     * Each state carries the server's JsonExchangeBook where relevant, so the observer can read
     * the reply that caused it.
     */
    sealed class RedeemStatus {
        object EmailChecking : RedeemStatus()
        object EmailChecked : RedeemStatus()
        object Loading : RedeemStatus()
        data class Success(val json: JsonExchangeBook) : RedeemStatus()
        data class Fail(val json: JsonExchangeBook) : RedeemStatus()
    }

    fun isLogin(): Boolean = AccountDataManager.isLogin()

    /* -------- Redeem -------- */

    private val _redeemResult = MutableLiveData<RedeemStatus>()
    /**
     * Values are set with postValue, so the exchange and download callbacks may update the state
     * from any thread.
     */
    val redeemResult: LiveData<RedeemStatus> = _redeemResult

    fun redeemBook(serialCode: String) {
        viewModelScope.launch {
            _redeemResult.postValue(RedeemStatus.Loading)

            // A null response ends Loading with an empty Fail; only a non-null body reaches the
            // success or fail path.
            exchangeService.exchange(serialCode) { json ->
                json?.let {
                    // Only the exact code "0" counts as success; any other code goes to the fail
                    // path.
                    if (it.code == "0") {
                        exchangeSuccessfully(it, serialCode)
                    } else {
                        failToExchange(it, serialCode)
                    }
                } ?: _redeemResult.postValue(RedeemStatus.Fail(JsonExchangeBook()))
            }
        }
    }

    /* -------- Redeem Success / Fail -------- */

    private fun exchangeSuccessfully(json: JsonExchangeBook, serialCode: String) {
        // withContext suspends until getMonthlyServices returns, so the bookcase download always
        // starts after the monthly services refresh.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                monthlyServiceRepo.getMonthlyServices()
            }

            myBookCaseRepo.downloadMyBookCase(
                true,
                object : IGetMyBookCaseCallback {
                    // Success is posted whether or not the downloaded result is null, so the UI
                    // leaves Loading once the download reports back.
                    override fun downloadComplete(result: JsonMyBookCaseResult?) {
                        _redeemResult.postValue(RedeemStatus.Success(json))
                    }

                    override fun getDataFromDBComplete(myBookCases: MutableList<MyBookCase>) {
                    }
                }
            )
        }

        // GA / AppLog
        AnalyticsUtil.sendGAScreenView(R.string.exchangeBookSuccess, serialCode)
        // This runs right away and does not wait for the coroutine above, so the log is sent
        // before Success is posted.
        sendAppLog(serialCode, json, "OK")
    }

    private fun failToExchange(json: JsonExchangeBook, serialCode: String) {
        // The server body is passed through unchanged, so the observer sees the reply that failed.
        _redeemResult.postValue(RedeemStatus.Fail(json))

        AnalyticsUtil.sendGAScreenView(R.string.exchangeBookFail, serialCode)
        sendAppLog(serialCode, json, "FAIL")
    }

    /* -------- AppLog -------- */

    private fun sendAppLog(
        serialCode: String,
        json: JsonExchangeBook?,
        status: String,
    ) {
        // A null json or missing ids become empty strings, so the event map always builds.
        val eventMap = AppLogRecordBuilder.EventBuilder()
            .setRedeemStatus(status)
            .setRedeemCode(serialCode)
            .setRedeemDeliverId(json?.deliverId ?: "")
            .setRedeemServiceId(json?.serviceId ?: "")
            .build()

        // The first parameter keeps its default value
        AppLogTracker.recordAppLog(
            logLevel = "INFO",
            appKey = "redeem",
            appEvent = "",
            eventParamGroup = eventMap,
        )
    }
}
