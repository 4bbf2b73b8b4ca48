/*
 * Returns a mutable copy of the service's categories, or null when it has none.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import com.ixvinix.myBook.greendao.bean.Category
import com.ixvinix.myBook.greendao.bean.MonthlyService

fun MonthlyService.loadCategories(): MutableList<Category>? = categoryList?.toMutableList()
