/*
 * Loads a store book list for the sort option picked from a popup menu and returns it as Book
 * objects. Callers set the book type, and optionally the category, before calling
 * onSortByMenuItem. That call records the menu id in filterBySortType and runs one of four store
 * queries that differ only in their sort order code. Each result case is then reduced to its first
 * book, and bookcase lookups swap in formal editions.
 */
package com.ixvinix.myBook.service

import android.content.Context
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.entity.SimpleBookStoreCase
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.repository.IMyBookCaseRepo
import com.ixvinix.myBook.repository.ISimpleBookStoreRepo
import com.ixvinix.myBook.repository.MyBookCaseRepo
import com.ixvinix.myBook.repository.SimpleBookStoreRepo
import com.ixvinix.myBook.util.AdultUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SortByPopupMenuService(private val mContext: Context) : ISortByPopupMenuService {

    /**
     * Holds the last menu item id passed to onSortByMenuItem and stays 0 until the first call.
     */
    override var filterBySortType: Int = 0

    private val myBookCaseRepo: IMyBookCaseRepo = MyBookCaseRepo(mContext)

    /**
     * Must be set through setFilterByBookType before any sort query, because every query reads it
     * with !! and throws if it is null.
     */
    private var selectedBookType: String? = null
    /**
     * Optional; a null category is passed to the store query as an empty string.
     */
    private var selectedBookCategory: String? = null
    private val simpleBookStoreRepo: ISimpleBookStoreRepo = SimpleBookStoreRepo()

    override fun setFilterByBookType(bookStoreType: String) {
        selectedBookType = bookStoreType
    }

    override fun setFilterByBookCategory(bookCategory: String) {
        selectedBookCategory = bookCategory
    }

    override suspend fun onSortByMenuItem(menuItemId: Int): List<Book>? = withContext(Dispatchers.IO) {
        filterBySortType = menuItemId
        // Both hottest ids and any unrecognised id run the hottest query with sort code 2, so an
        // id from another menu still yields the hottest list.
        val formalBooks = when (filterBySortType) {
            R.id.sort_by_hottest_new -> onSortByHottest()
            R.id.sort_by_hottest -> onSortByHottest()
            R.id.sort_by_recently -> onSortByRecently()
            R.id.sort_by_newest -> onSortByNewest()
            R.id.sort_by_publish_date -> onSortByPublishDate()
            else -> onSortByHottest()
        }
        changeFormalBooks(formalBooks)
        return@withContext formalBooks
    }

    // Replaces a listed book with the formal edition when it is already in the user's bookcase.
    private fun changeFormalBooks(trialBooks: MutableList<Book>?) = trialBooks?.let {
        val subId = AccountDataManager.getSubid()
        for (i in it.indices) {
            // Only EPUB and PDF books map to the TEB and TPB types used for the bookcase lookup;
            // any other or unknown type skips that book.
            val dbType = BookBodyType.getItemByType(it[i].book_type)?.let {
                when (it) {
                    BookBodyType.EPUB -> BookBodyType.TEB
                    BookBodyType.PDF -> BookBodyType.TPB
                    else -> null
                }
            } ?: continue
            val deliverId = it[i].contend_id + dbType.code
            GlobalScope.launch {
                // The book at index i is replaced only when the bookcase holds an entry for this
                // account and deliver id and the store query also returns that book.
                myBookCaseRepo.getBookBySubIdAndDeliverId(subId, deliverId)?.run {
                    simpleBookStoreRepo.queryBook(deliverId)?.run { it[i] = this }
                }
            }
        }
    }

    // The third argument of queryBooks is the store's sort order code.
    private suspend fun onSortByNewest(): MutableList<Book>? = withContext(Dispatchers.IO) {
        generateBookList(
            simpleBookStoreRepo.queryBooks(
                selectedBookType!!,
                selectedBookCategory.orEmpty(),
                1,
                AdultUtils.isShowAdultContent(mContext)
            )
        )
    }

    private suspend fun onSortByHottest(): MutableList<Book>? = withContext(Dispatchers.IO) {
        generateBookList(
            simpleBookStoreRepo.queryBooks(
                selectedBookType!!,
                selectedBookCategory.orEmpty(),
                2,
                AdultUtils.isShowAdultContent(mContext)
            )
        )
    }

    private suspend fun onSortByPublishDate(): MutableList<Book>? = withContext(Dispatchers.IO) {
        generateBookList(
            simpleBookStoreRepo.queryBooks(
                selectedBookType!!,
                selectedBookCategory.orEmpty(),
                3,
                AdultUtils.isShowAdultContent(mContext)
            )
        )
    }

    private suspend fun onSortByRecently(): MutableList<Book>? = withContext(Dispatchers.IO) {
        generateBookList(
            simpleBookStoreRepo.queryBooks(
                selectedBookType!!,
                selectedBookCategory.orEmpty(),
                4,
                AdultUtils.isShowAdultContent(mContext)
            )
        )
    }

    private suspend fun generateBookList(bookCase: List<SimpleBookStoreCase>?): MutableList<Book>? {
        // A null or empty query result gives null, not an empty list.
        if (bookCase.isNullOrEmpty()) return null

        return try {
            mutableListOf<Book>().apply {
                for (book in bookCase) {
                    // Only the first book of each case is kept, so three cases holding two books
                    // each give a list of three.
                    book.books?.forEachIndexed { index, book ->
                        if (index == 0) add(BookTransfer.poToVo(book))
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while converting any book discards the whole list and returns null.
            e.printStackTrace()
            null
        }
    }

}
