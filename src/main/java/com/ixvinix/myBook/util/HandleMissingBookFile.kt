/*
 * Marks a book whose file is missing as not downloaded, with zero progress, in the local database.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book

/**
 * 處理書籍檔案丟失的情況
 * 將書籍狀態更新為未下載
 */
suspend fun handleMissingBookFile(missingBook: Book) {
    val db = MyBookDB.get()
    // Looks the book up again by deliver_id; if no row is found, nothing is updated.
    val book = db.bookDao().query(missingBook.deliver_id)
    book?.let { b ->
        b.status = "UNDOWNLOADED"
        b.downloadPercent = "0"
        MyBookDB.get().bookDao().update(b)
    }
}
