/*
 * Holds the outcome of opening a PDF, and lastPage falls back to 0 when iLastPage is null.
 */
package com.beldarex.gsiebook.lib

data class OpenPdfResult(var result: Int, var msg: String?, var iLastPage: GSiLastPage?) {

    val lastPage: Int
        get() = iLastPage?.page ?: 0

    val httpResult: Boolean
        get() {
            return false
        }

}
