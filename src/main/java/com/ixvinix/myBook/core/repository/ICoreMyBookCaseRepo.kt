/*
 * Declares a suspending download that takes a sync-time reset flag and a nullable callback.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback

interface ICoreMyBookCaseRepo {

    suspend fun downloadMyBookCase(cleanSyncTime: Boolean, callback: ICoreGetMyBookCaseCallback?)

}
