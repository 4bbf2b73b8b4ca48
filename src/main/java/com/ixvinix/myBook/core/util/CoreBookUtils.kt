/*
 * Resets a stored book to a not-downloaded, unread state on the IO dispatcher and saves it back
 * through the same DAO.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.entity.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CoreBookUtils {
    private val bookDao: BookDao by lazy { MyBookDB.get().bookDao() }

    suspend fun clearBookAllInfo(deliverId: String?): Book? = withContext(Dispatchers.IO) {
        // A null id is looked up as an empty string; with no match nothing is written and null is
        // returned.
        bookDao.query(deliverId.orEmpty())?.apply {
            status = "UNDOWNLOADED"
            downloadPercent = "0"
            isRead = "0"
            // The trial flag is recomputed from the deliver id rather than kept from the stored
            // record.
            isTrial = if (BookBodyType.isTrial(deliverId)) "1" else "0"
            bookDao.insertOrUpdate(this)
        }
    }
}
