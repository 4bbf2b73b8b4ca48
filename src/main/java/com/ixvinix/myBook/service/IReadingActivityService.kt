/*
 * Declares a suspend send of an open-book record that returns a nullable JsonResult.
 */
package com.ixvinix.myBook.service

import com.ixvinix.mybook.api.bean.JsonResult

interface IReadingActivityService {

    suspend fun sendOpenBookRecord(id: Long?, deliverId:String?): JsonResult?
}
