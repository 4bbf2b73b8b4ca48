/*
 * Declares suspend calls keyed by deliverId for a book's other profile data: a query returns the
 * stored BookProfileOthers bean, and download and put both return the JSON bean, all nullable.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.greendao.bean.BookProfileOthers
import com.ixvinix.mybook.api.bean.JsonBookProfileOther

interface IBookProfileOthersRepo {

    // query
    suspend fun queryBookProfileOthers(deliverId: String): BookProfileOthers?

    // download
    suspend fun downloadBookProfileOthers(deliverId: String): JsonBookProfileOther?

    // put
    suspend fun putBookProfileOthers(deliverId: String, json: JsonBookProfileOther): JsonBookProfileOther?

}
