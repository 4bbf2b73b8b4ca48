/*
 * Reads a stored monthly service by its code through the DAO on the IO dispatcher. By default the
 * DAO comes from the shared MyBookDB instance.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.MonthlyServiceDao
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MonthlyServiceRepo(
    private val monthlyServiceDao: MonthlyServiceDao = MyBookDB.get().monthlyServiceDao()
) : IMonthlyServiceRepo {

    override suspend fun getMonthlyService(serviceCode: String): MonthlyService? =
        withContext(Dispatchers.IO) {
            // A missing row returns null without calling the converter; otherwise poToVo maps the
            // stored object.
            return@withContext monthlyServiceDao.query(serviceCode)?.let {
                MonthlyServiceTransfer.poToVo(it)
            }
        }

}
