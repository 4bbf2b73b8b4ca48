/*
 * Sorts a copy of a monthly-service book list with one of several comparator chains chosen by a
 * sort id, so the caller's list keeps its order. The copy is sorted in place with sortWith and
 * returned. Null input returns null; lists under two books, an unmatched id or a null comparator
 * return the copy unsorted. The CoroutineScope receiver only supplies the log tag when sorting
 * fails.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.foundation.util.LogUtils

import java.util.Comparator

import kotlinx.coroutines.CoroutineScope

/**
 * 出版月刊書單排序
 *
 * @param monthlyBooks 原本書單
 * @param type 排序類型
 *
 */
internal fun CoroutineScope.sortBooksOnMonthlyBooks(
    monthlyBooks: List<MonthlyServiceBook>?,
    type: Int
): List<MonthlyServiceBook>? {
    // toMutableList makes a new list, so sortWith reorders only the copy and never the caller's
    // data.
    var tempList = monthlyBooks?.toMutableList()
    try {
        tempList?.takeIf { list -> list.size > 1 }
            ?.run {
                // Each branch builds its chain through BookUtils.combineComparators and sorts only
                // when that call returns a non-null comparator.
                var tempComparator: Comparator<in MonthlyServiceBook>?
                when (type) {
                    // The newest sort chains display order, deliver date, publish date and title,
                    // in the order they are passed.
                    R.id.sort_by_newest -> {
                        // 最新上架
                        tempComparator = BookUtils.combineComparators(
                            BookUtils.displayOrderComparator,
                            BookUtils.deliverDateComparator,
                            BookUtils.publishDateComparator,
                            BookUtils.titleComparator
                        )
                        tempComparator?.let { comparator ->
                            this@run.sortWith(comparator)
                            tempList = this@run
                        }
                    }
                    R.id.sort_by_hottest -> {
                        // 近期下載數
                        tempComparator = BookUtils.combineComparators(
                            BookUtils.hotDownloadComparator,
                            BookUtils.deliverDateComparator,
                            BookUtils.publishDateComparator,
                            BookUtils.titleComparator
                        )
                        tempComparator?.let { comparator ->
                            this@run.sortWith(comparator)
                            tempList = this@run
                        }
                    }
                    // Only the recently-read chain uses lastReadTime and startDownloadDate, both
                    // placed ahead of the date and title comparators.
                    R.id.sort_by_recently -> {
                        // 最近閱讀
                        tempComparator = BookUtils.combineComparators(
                            BookUtils.lastReadTimeComparator,
                            BookUtils.startDownloadDateComparator,
                            BookUtils.deliverDateComparator,
                            BookUtils.publishDateComparator,
                            BookUtils.titleComparator
                        )
                        tempComparator?.let { comparator ->
                            this@run.sortWith(comparator)
                            tempList = this@run
                        }
                    }
                    // The publish-date sort places publish date ahead of deliver date, the reverse
                    // of every other chain here.
                    R.id.sort_by_publish_date -> {
                        // 發行日期
                        tempComparator = BookUtils.combineComparators(
                            BookUtils.publishDateComparator,
                            BookUtils.deliverDateComparator,
                            BookUtils.titleComparator
                        )
                        tempComparator?.let { comparator ->
                            this@run.sortWith(comparator)
                            tempList = this@run
                        }
                    }
                    // The literal id 10 selects the chain that starts with deliver date, with
                    // neither display order nor download counts.
                    10 -> {
                        // 最新購買
                        tempComparator = BookUtils.combineComparators(
                            BookUtils.deliverDateComparator,
                            BookUtils.publishDateComparator,
                            BookUtils.titleComparator
                        )
                        tempComparator?.let { comparator ->
                            this@run.sortWith(comparator)
                            tempList = this@run
                        }
                    }
                    else -> {
                    }
                }
            }
    } catch (e: Exception) {
        // Exceptions are logged with the receiver's simple class name as the tag, and the copy is
        // still returned as it stands.
        LogUtils
            .e(
                this@sortBooksOnMonthlyBooks::class.java.simpleName,
                e.message,
                e
            )
    }
    return tempList
}
