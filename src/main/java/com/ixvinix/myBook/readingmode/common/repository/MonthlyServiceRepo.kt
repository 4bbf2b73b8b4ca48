/*
 * Reads monthly services and content groups through their DAOs off the main thread and converts
 * each stored row to the bean type the interface returns. Both DAOs default to those of the shared
 * database instance but can be passed in instead.
 */
package com.ixvinix.myBook.readingmode.common.repository

import com.ixvinix.myBook.core.util.ContentGroupTransfer
import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.ContentGroupDao
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MonthlyServiceRepo(
    private val monthlyServiceDao: MonthlyServiceDao = MyBookDB.get().monthlyServiceDao(),
    private val contentGroupDao: ContentGroupDao = MyBookDB.get().contentGroupDao()

) : IMonthlyServiceRepo {

    override suspend fun getMonthlyService(serviceCode: String): MonthlyService? {
        return withContext(Dispatchers.IO) {
            // A missing row yields null, so the conversion is skipped and null is returned.
            monthlyServiceDao.query(serviceCode)?.let {
                MonthlyServiceTransfer.poToVo(it)
            }

        }
    }

    override suspend fun getContentGroupByServiceCodeAndDeliverId(serviceCode: String, deliverId: String): ContentGroup? {
        // Runs on the Default dispatcher, unlike the IO dispatcher used by the service lookup
        // above.
        return withContext(Dispatchers.Default) {
            contentGroupDao.queryByServiceCodeAndDeliverId(serviceCode, deliverId)?.let {
                ContentGroupTransfer.poToVo(it)
            }
        }
    }
}
