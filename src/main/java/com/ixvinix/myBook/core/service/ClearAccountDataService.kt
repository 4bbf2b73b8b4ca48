/*
 * Clears all stored reading records, launching the DAO call on the IO dispatcher without waiting.
 */
package com.ixvinix.myBook.core.service

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.ReadingRecordDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearAccountDataService(
    private val readingRecordDao: ReadingRecordDao = MyBookDB.get().readingRecordDao()
) : IClearAccountDataService {
    override fun clearReadingRecord() {
        // The launched job is not returned, so callers cannot await or cancel it.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                readingRecordDao.clear()
            }
        }
    }
}
