/*
 * Returns the book service's record for this book's deliver id, or null.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.greendao.bean.Book

suspend fun BaseActivity.fetchBook(book: Book): Book? {
    return mIBookService.getBookByDeliverId(book.deliver_id)
}
