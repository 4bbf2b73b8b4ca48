/*
 * Delivers one book case download result, which may be null.
 */
package com.ixvinix.myBook.core.callback

import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult

interface ICoreGetMyBookCaseCallback {
    fun downloadComplete(result: JsonMyBookCaseResult?)
}
