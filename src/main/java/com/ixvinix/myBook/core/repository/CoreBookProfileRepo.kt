/*
 * Saves and reads book profile data through Room DAOs: a book converted by BookTransfer, an
 * optional article and an optional table of contents keyed by deliver_id. Writes run inside a
 * MyBookDB transaction. Reads switch to the IO dispatcher and convert stored rows back with
 * BookTransfer.
 */
package com.ixvinix.myBook.core.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.BookTocDao
import com.ixvinix.myBook.data.dao.CompleteArticleDao
import com.ixvinix.myBook.data.entity.BookToc
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.data.entity.Book as EntityBook
import com.ixvinix.myBook.greendao.bean.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Profile 書籍相關 Repository (DB)
 */
open class CoreBookProfileRepo(
    private val bookDao: BookDao = MyBookDB.get().bookDao(),
    private val bookTocDao: BookTocDao = MyBookDB.get().bookTocDao(),
    private val completeArticleDao: CompleteArticleDao = MyBookDB.get().completeArticleDao(),
) : IBookProfileRepo {

    override suspend fun insertOrUpdateBookProfile(
        book: Book,
        article: CompleteArticle?,
        toc: List<BookToc>?
    ) {
        // The transaction makes the book upsert, the article insert and the contents replacement
        // commit together; if any step throws, none of them is kept.
        MyBookDB.get().withTransaction {
            // 新增或更新 BookDao
            val po: EntityBook = BookTransfer.voToPo(book)
            // A null article or toc leaves that part as stored, while a non-null toc, even an
            // empty one, first deletes the old rows for the deliver_id, then inserts the new list.
            bookDao.insertOrUpdate(po)

            // 書籍基本資料(無則忽略)
            article?.let { completeArticleDao.insert(articles = it) }

            // 書籍目錄資料(無則忽略)
            toc?.let {
                // 刪除舊的 BookToc 資料
                bookTocDao.delete(deliverId = book.deliver_id)

                // 新增書籍目錄資料
                bookTocDao.insert(deliverId = book.deliver_id, toc = it)
            }
        }
    }

    override suspend fun queryBook(deliverId: String): Book? {
        return withContext(Dispatchers.IO) {
            val book: EntityBook? = bookDao.query(deliverId)
            return@withContext if (book == null) {
                null
            } else BookTransfer.poToVo(book)
        }
    }

    override suspend fun queryBookToc(deliverId: String): List<BookToc> {
        return withContext(Dispatchers.IO)  {
            bookTocDao.query(deliverId)
        }
    }

    override suspend fun updateBookReadPercent(deliverId: String, readPercent: String) {
        MyBookDB.get().withTransaction {
            // An unknown deliverId ends the transaction without writing.
            val book = bookDao.query(deliverId) ?: return@withTransaction
            book.readPercent = readPercent
            bookDao.insertOrUpdate(book = book)
        }
    }

    override suspend fun updateBookReadPercent(deliverIdAndPercentPair: List<Pair<String, String>>) {
        MyBookDB.get().withTransaction {
            val bookEntityList = mutableListOf<EntityBook>()
            for ((deliverId, percent) in deliverIdAndPercentPair) {
                // Ids with no stored book are skipped, so fewer books than pairs, or none, may be
                // updated.
                val book = bookDao.query(deliverId) ?: continue

                book.readPercent = percent
                bookEntityList.add(book)
            }
            bookDao.update(books = bookEntityList)
        }
    }

}
