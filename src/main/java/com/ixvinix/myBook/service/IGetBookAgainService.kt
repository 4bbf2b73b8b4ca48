/*
 * Declares two non-suspend book calls that return nothing.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.greendao.bean.Book

interface IGetBookAgainService {

  fun isExistInMonthlyServiceByDeliverId(book: Book, serviceCode: String?)
  fun cleanDownloadBook(book: Book?)

}
