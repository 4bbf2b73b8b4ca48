package com.ixvinix.myBook.service

import com.ixvinix.myBook.greendao.bean.Book

interface ISortByPopupMenuService {

  /**
   * Returns a mutable list, so callers may change it in place.
   */
  suspend fun onSortByMenuItem(menuItemId: Int): MutableList<Book>
  fun getFilterBySortType(): Int
  fun setFilterBySortType(sortType: Int)
  fun setFilterByBookType(bookStoreType: String)
  fun setFilterByBookCategory(bookCategory: String)

}
