/*
 * Publishes one content group's books into a LiveData scope: Loading first, then Finish carrying
 * the sort type and the book list. Each mapping row is looked up through the book DAO, filtered,
 * and converted. The list may then go through the trial-book change before it is sorted.
 */
package com.ixvinix.myBook.repository

import androidx.lifecycle.LiveDataScope
import com.ixvinix.myBook.core.bean.BookLoadingState
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.entity.GroupBookMapping
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.myBook.util.BookUtils

suspend fun emitContentGroupBooks(
    scope: LiveDataScope<BookLoadingState<List<Book>>>,
    repo: MonthlyServiceRepo,
    serviceCode: String,
    groupId: String,
    mappingPo: List<GroupBookMapping>,
    subscribe: String,
    expExpired: Boolean,
    sortType: Int
) {
    scope.emit(BookLoadingState.Loading)

    // Without a matching content group this emits Finish with an empty list and returns.
    repo.contentGroupDao.queryContentGroup(serviceCode, groupId) ?: run {
        scope.emit(BookLoadingState.Finish(sortType, emptyList<Book>()))
        return
    }
    // The setting is read once before mapping, so every row is filtered against the same value.
    val showAdult = AdultUtils.isShowAdultContent(repo.mContext)

    val books = mappingPo.mapNotNull { po ->
        val book = repo.bookDao.query(po.deliverId) ?: return@mapNotNull null
        // A null isAdult counts as "0", so only books with a non-"0" flag are dropped when adult
        // content is hidden. Rows whose deliverId finds no book were already skipped above.
        if (!showAdult && (book.isAdult ?: "0") != "0") {
            return@mapNotNull null
        }
        BookTransfer.poToVo(book).apply { contentGroupSubscribed = null }
    }.let { items ->
        if (repo.needToChangeTrialBooks(subscribe, expExpired)) {
            repo.changeTrialBooks(items)
        } else {
            items
        }
    }.let { items ->
        BookUtils.sortBooks(items, sortType, null).orEmpty()
    }

    scope.emit(BookLoadingState.Finish(sortType, books))
}
