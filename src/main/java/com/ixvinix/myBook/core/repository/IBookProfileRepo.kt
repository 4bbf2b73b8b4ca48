/*
 * Defines the book profile storage operations: saving a book with optional article and contents,
 * reading a book or its contents by deliverId, and setting read percentages; cloneTrialBook has an
 * empty default body.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.data.entity.BookToc
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.greendao.bean.Book

/**
 * Profile 書籍相關 Repository (DB)
 */
interface IBookProfileRepo {

    /**
     * 新增或更新書籍資料
     */
    suspend fun insertOrUpdateBookProfile(book: Book, article: CompleteArticle?, toc: List<BookToc>?)

    /**
     * 複製試讀書籍，預設不做任何事
     */
    suspend fun cloneTrialBook(deliverId: String, serviceCode: String, contentGroupId: String) {}
    /**
     * 書籍基本資料
     */
    suspend fun queryBook(deliverId: String): Book?

    /**
     * 書籍目錄資料
     */
    suspend fun queryBookToc(deliverId: String): List<BookToc>

    /**
     * 更新書籍閱讀百分比
     */
    suspend fun updateBookReadPercent(deliverId: String, readPercent: String)
    /**
     * Batch form, where each pair holds a deliverId and its read percent.
     */
    suspend fun updateBookReadPercent(deliverIdAndPercentPair: List<Pair<String, String>>)
}
