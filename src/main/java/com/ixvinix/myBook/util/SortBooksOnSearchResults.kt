/*
 * Sorts a copy of the search-result books by the chain deliver date, publish date, title, so the
 * caller's list keeps its order.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book

import kotlinx.coroutines.CoroutineScope

/**
 * 搜尋結果書單排序
 *
 * @param searchResultBooks 原本書單
 *
 */
internal fun CoroutineScope.sortBooksOnSearchResults(
    searchResultBooks: List<Book>?
): List<Book>? {
    var tempBooks = searchResultBooks?.toMutableList()
    try {
        // Null, empty and single-book lists skip sorting and return the copy; a null combined
        // comparator also leaves the copy unsorted.
        tempBooks?.takeIf { list -> list.size > 1 }
            ?.run {
                // 送書日期 -> 出版日期 -> 書名
                val comparator = BookUtils.combineComparators(
                    BookUtils.deliverDateComparator,
                    BookUtils.publishDateComparator,
                    BookUtils.titleComparator
                )
                comparator?.let { cp ->
                    this@run.sortWith(cp)
                    tempBooks = this@run
                }
            }
    } catch (e: Exception) {
        // The log tag is the simple class name of the CoroutineScope receiver.
        LogUtils
            .e(
                this@sortBooksOnSearchResults::class.java.simpleName,
                e.message,
                e
            )
        // 排序失敗時回傳未排序的書單複本
        tempBooks = searchResultBooks?.toMutableList()
    }
    return tempBooks
}
