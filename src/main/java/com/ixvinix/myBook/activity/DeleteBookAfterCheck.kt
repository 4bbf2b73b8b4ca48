/*
 * Runs the same checkViewBeforeDoCancel step as a cancel, then closes the swipe row if one was
 * passed in.
 */
package com.ixvinix.myBook.activity

import com.daimajia.swipe.SwipeLayout
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.DownloadInformation

suspend fun BaseActivity.deleteBookAfterCheck(
    book: Book,
    information: DownloadInformation?,
    layout: SwipeLayout?
) {
    checkViewBeforeDoCancel(book, information)
    layout?.close()
}
