/*
 * Reports a history query; both the list and each of its elements may be null.
 */
package com.ixvinix.myBook.core.callback

import com.ixvinix.mybook.api.bean.JsonServiceStatus

interface IqueryIapHistoryCallback {
    fun onQueryIapHistorySuccess(result: MutableList<JsonServiceStatus?>?)
    fun onQueryIapHistoryConnectionFail()
}
