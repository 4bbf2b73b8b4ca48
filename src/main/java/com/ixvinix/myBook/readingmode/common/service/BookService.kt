package com.ixvinix.myBook.readingmode.common.service

import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.greendao.bean.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookService(private val bookDao: BookDao = MyBookDB.get().bookDao()) :
    IBookService {
    override suspend fun getBookByDeliverId(deliverId: String): Book? =
        withContext(Dispatchers.IO) {
            // Returns null when no row matches the deliver id.
            bookDao.query(deliverId)?.let { BookTransfer.poToVo(it) }
        }

    override suspend fun insertOrUpdateBook(book: Book, onInsertComplete: () -> Unit) =
        withContext(Dispatchers.IO) {
            bookDao.insertOrUpdate(BookTransfer.voToPo(book))
            // The callback runs on an IO thread, only after the write returns; callers updating UI
            // must switch threads themselves.
            onInsertComplete()
        }
}
