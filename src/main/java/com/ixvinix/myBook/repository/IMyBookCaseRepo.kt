/*
 * Extends ICoreMyBookCaseRepo with bookcase reads and deletions scoped by subId.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.callback.IGetMyBookCaseCallback
import com.ixvinix.myBook.core.repository.ICoreMyBookCaseRepo
import com.ixvinix.myBook.data.entity.MyBookCase

/**
 * Two MyBookCase types are in play: the imported data.entity class for insert and delete, and the
 * fully qualified greendao.bean class for query results.
 */
interface IMyBookCaseRepo :
    ICoreMyBookCaseRepo {
    /**
     * Returns nothing, so results go through IGetMyBookCaseCallback.
     */
    suspend fun getMyBookCasesBySubId(subId: String, callback: IGetMyBookCaseCallback)
    suspend fun getMyBookCaseGroupBooksByGroupName(
        subId: String,
        groupName: String
    ): List<com.ixvinix.myBook.greendao.bean.MyBookCase>
    suspend fun getBookBySubIdAndDeliverId(subId: String, deliverId: String): com.ixvinix.myBook.greendao.bean.MyBookCase?
    suspend fun deleteAll()
    suspend fun delete(myBookCase: MyBookCase)
    suspend fun delete(subId: String)
    /**
     * This overload deletes only the listed deliverIds under one subId, while delete(subId) takes
     * no list.
     */
    suspend fun delete(subId: String, deliverIds: List<String>)
    suspend fun insert(myBookCaseList:List<MyBookCase>)
}
