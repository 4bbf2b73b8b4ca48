/*
 * Sorts a bookcase list in place with a comparator chosen by a sort menu id, and returns the same
 * list reference it was given.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MyBookCaseBook

import java.util.Collections

/**
 * 書櫃書單排序
 *
 * @param myBookCaseBooks 原本書單
 * @param type 排序類型
 *
 */
internal fun sortBookCaseBooks(
    myBookCaseBooks: List<MyBookCaseBook>?,
    type: Int
): List<MyBookCaseBook>? = try {
    // Null, empty and single-book lists skip sorting, and an unknown type leaves the order
    // untouched.
    myBookCaseBooks?.takeIf { list -> list.size > 1 }
        ?.also { list ->
            // 直接排序原本書單
            when (type) {
                R.id.sort_by_purchase_date ->
                    Collections.sort(list, BookUtils.purchaseComparator)
                R.id.sort_by_publish_date ->
                    Collections.sort(list, BookUtils.publishComparator)
                R.id.sort_by_hottest ->
                    Collections.sort(list, BookUtils.hottestComparator)
                R.id.sort_by_recently ->
                    Collections.sort(list, BookUtils.recentlyComparator)
                else -> list
            }
        }
    myBookCaseBooks
} catch (e: Exception) {
    e.printStackTrace()
    myBookCaseBooks
}
