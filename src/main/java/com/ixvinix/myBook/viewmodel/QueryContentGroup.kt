/*
 * Reads one content group row by service code and group id from the local database and converts it
 * to a view object, or returns null when no row matches.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.util.ContentGroupTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.ContentGroup

suspend fun ExternalBookProfileActivityViewModel.queryContentGroup(serviceCode: String, contentGroupId: String): ContentGroup? {
    val po = MyBookDB.get().contentGroupDao().query(serviceCode, contentGroupId)

    return po?.let { ContentGroupTransfer.poToVo(it) }
}
