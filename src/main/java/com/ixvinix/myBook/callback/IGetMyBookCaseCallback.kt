/*
 * Adds a database-load completion event carrying the loaded bookcase list.
 */
package com.ixvinix.myBook.callback

import com.ixvinix.myBook.core.callback.ICoreGetMyBookCaseCallback
import com.ixvinix.myBook.greendao.bean.MyBookCase

interface IGetMyBookCaseCallback : ICoreGetMyBookCaseCallback {

    fun getDataFromDBComplete(myBookCases: MutableList<MyBookCase>)
}
