/*
 * Declares the book storage contract. Its suspend calls read, write, clone and delete books and
 * run housekeeping. The one plain call returns LiveData, so observers get null when no matching
 * article exists.
 */
package com.ixvinix.myBook.service

import android.content.Context
import androidx.lifecycle.LiveData
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MonthlyService

interface IBookService {

  // Local DB Service
  suspend fun insertOrUpdateBook(book: Book)
  fun queryArticlesByDeliverIdAsLiveData(deliverId: String): LiveData<CompleteArticle?>
  suspend fun deleteMyBookFromDB(deliverId: String)

  suspend fun initAllBooks()
  suspend fun doHouseKeeping(monthlyServices: List<MonthlyService>?) : Boolean

  suspend fun getBookByDeliverId(deliverId: String): Book?
  suspend fun cloneTrialBookFromFormalBook(deliverId: String, serviceCode: String, contentGroupId: String): String?
  suspend fun deleteBook(context: Context, deliverId: String, serviceCode: String): Unit?

}
