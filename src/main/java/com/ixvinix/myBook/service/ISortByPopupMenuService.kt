/*
 * Declares sorting by a menu item id, a mutable sort type, and setters for type and category
 * filters.
 */
package com.ixvinix.myBook.service

import com.ixvinix.myBook.greendao.bean.Book

interface ISortByPopupMenuService {

  suspend fun onSortByMenuItem(menuItemId: Int): List<Book>?
  var filterBySortType: Int
  fun setFilterByBookType(bookStoreType: String)
  fun setFilterByBookCategory(bookCategory: String)

}
