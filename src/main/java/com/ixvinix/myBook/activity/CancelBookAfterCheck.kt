/*
 * Passes the book and its optional download information to checkViewBeforeDoCancel and does
 * nothing else.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation

suspend fun BaseActivity.cancelBookAfterCheck(
    book: Book,
    information: DownloadInformation?
) {
    checkViewBeforeDoCancel(book, information)
}
