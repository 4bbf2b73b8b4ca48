/*
 * Declares the contract for monthly services and their books: observable state exposed through
 * LiveData, suspend loaders that either call the API or read only local storage, content-group
 * lookups, and upkeep of ServiceBookMapping and GroupBookMapping rows that tie deliverIds to
 * services and groups. Download-style calls return nothing and report through an
 * IDownloadMonthlyServiceBooksApi callback, with a timerCheck flag. The WithoutAPI and FromDB
 * forms return their result directly.
 */
package com.ixvinix.myBook.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvinix.myBook.callback.IDownloadMonthlyServiceApiCallback
import com.ixvinix.myBook.core.bean.BookLoadingState
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.GroupBookMapping
import com.ixvinix.myBook.greendao.bean.MonthlyService
import com.ixvinix.myBook.greendao.bean.ServiceBookMapping
import java.util.HashMap

interface IMonthlyServiceRepo {
    /**
     * This is a read-only LiveData view, so observers receive each list the implementation
     * publishes.
     */
    val monthlyServices: LiveData<List<MonthlyService>>
    /**
     * The property is declared var and holds MutableLiveData, so callers can replace the holder
     * itself as well as post a new String-to-Boolean map into it.
     */
    var monthlyServicesUpdateState: MutableLiveData<HashMap<String, Boolean>>
    /**
     * This is a plain Boolean rather than LiveData, so readers have to check it directly because
     * there is nothing to observe.
     */
    var isMonthlyServiceBooksDownloading: Boolean

    /**
     * Returns Unit, so callers that need the list read it from another member such as
     * monthlyServices.
     */
    suspend fun getMonthlyServices()
    suspend fun getMonthlyServicesWithoutAPICall():List<MonthlyService>
    /**
     * A null result is distinct from an empty list. limitDate is a String whose format the
     * implementation decides.
     */
    suspend fun getHouseKeepingBooks(serviceCode: String, limitDate: String):List<Book>?
    suspend fun downloadMonthlyServiceBooks(
        serviceCode: String,
        callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi,
        timerCheck: Boolean
    )

    /**
     * Takes the same parameters as downloadMonthlyServiceBooks plus a nullable category and an Int
     * sortType. Results reach the callback because the call returns nothing.
     */
    suspend fun downloadMonthlyServiceBooksWithSorting(
        serviceCode: String,
        callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi,
        timerCheck: Boolean,
        category: String?,
        sortType: Int
    )
    /**
     * Not suspending: it returns the LiveData at once, and its value may be null.
     */
    fun getLiveMonthlyService(serviceCode: String): LiveData<MonthlyService?>
    suspend fun getMonthlyServiceWithoutAPICall(serviceCode: String): MonthlyService?

    suspend fun getMonthlyServiceBooksWithoutAPI(code: String, category: String?, sort: Int): MonthlyService?
    suspend fun getMonthlyServiceBooks(code: String, category: String?, sort: Int, callback: IDownloadMonthlyServiceApiCallback.IDownloadMonthlyServiceBooksApi, timerCheck: Boolean)
    /**
     * Takes the same three inputs as getMonthlyServiceBooksWithoutAPI, under different parameter
     * names, and also yields a nullable MonthlyService.
     */
    suspend fun getMonthlyServiceBooksFromDB(serviceCode: String, category: String?, sortType: Int): MonthlyService?

    // ContentGroup
    suspend fun getContentGroupByServiceCodeWithoutApi(code: String, sort: Int, callback: (List<ContentGroup>) -> Unit)
    /**
     * subscribe is nullable here but non-null in the LiveData form below, so a caller whose
     * subscribe is null can use only this suspend form.
     */
    suspend fun getContentGroupBooksByGroupId(subscribe: String?, expExpired: Boolean, groupId: String, serviceCode: String, category: String?, sortType: Int): ContentGroup?
    fun getLiveContentGroupBooksByGroupId(subscribe: String, expExpired: Boolean, groupId: String, serviceCode: String, category: String?, sortType: Int): LiveData<BookLoadingState<List<Book>>>
    suspend fun insertMapping(mapping: ServiceBookMapping)
    suspend fun deleteServiceBookMappings(mappings: List<ServiceBookMapping>)
    /**
     * deliverId is nullable here, unlike in deleteServiceBookMapping just below.
     */
    suspend fun deleteGroupBookMapping(serviceCode: String, deliverId: String?)
    suspend fun deleteServiceBookMapping(serviceCode: String, deliverId: String)
    suspend fun getServiceBookMappingsByDeliverId(deliverId: String): List<ServiceBookMapping>
    suspend fun getGroupBookMappingsByDeliverId(deliverId: String): List<GroupBookMapping>
    /**
     * Every parameter is nullable, so callers may pass any of them as null.
     */
    suspend fun cloneGroupBookMapping(deliverId: String?, trialDeliverId: String?, serviceCode: String?, contentGroupId: String?)
}
