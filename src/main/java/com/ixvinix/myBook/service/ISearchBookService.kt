/*
 * Declares suspend searches over local books, local videos and the store, plus a hot-keyword
 * fetch. Every list or JSON result is nullable, so callers must handle null as well as empty.
 * Ownership checks return a plain Boolean.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.Video
import com.ixvinix.mybook.api.bean.JsonHotKeyWordList
import com.ixvinix.mybook.api.bean.JsonSearchBookList

interface ISearchBookService {

  suspend fun hasOwnThisBook(subId: String, deliverId: String): Boolean
  suspend fun searchLocalBooks(keyword: String, isEmbeddedVideo: Boolean? = null): List<Book>?
  suspend fun searchLocalVideos(keyword: String) : List<Video>?
  suspend fun searchStoreBooks(keyword: String, startIndex: Int, length: Int): JsonSearchBookList?
  suspend fun getHotKeyWords(): JsonHotKeyWordList?

}
