/*
 * Converts a fetched JSON book profile into a Book view object, reusing any stored book found by
 * its deliver id, then builds chapters from its body categories and passes both, with the article,
 * to the repository to save.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.util.BookTocTransfer
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.mybook.api.bean.JsonBookProfile

/**
 * 將JsonBookProfile儲存至DB
 */
suspend fun ExternalBookProfileActivityViewModel.insertOrUpdateBookProfile(
    bookProfile: JsonBookProfile,
    completeArticle: CompleteArticle?
) {
    val queryBook: Book? = if (!bookProfile.deliverId.isNullOrEmpty()) bookProfileRepo.queryBook(bookProfile.deliverId!!) else null
    // If conversion yields null, the function returns without saving anything.
    val bookVo = BookTransfer.jsonToBookVO(bookProfile, queryBook)
        ?: return

    // Chapters are keyed by the converted book's deliver id; with no body categories, null
    // chapters go to the repository.
    val chapters = bookProfile.bodyCategories?.let { BookTocTransfer.jsonToPos(bookVo.deliver_id, it) }

    bookProfileRepo.insertOrUpdateBookProfile(bookVo, completeArticle, chapters)
}
