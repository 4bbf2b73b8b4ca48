/*
 * On the IO dispatcher, finds the book for a deliver ID, cleans its download and checks it against
 * a monthly service code; a null or empty ID or code, or no matching book, ends early without
 * error.
 */
package com.ixvinix.myBook.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * runs on the IO dispatcher, not the main thread
 */
suspend fun doInvalidDateTime(
    deliverId: String?,
    serviceCode: String?,
    model: MainActivityViewModel
) {
    withContext(Dispatchers.IO) {

        if (deliverId.isNullOrEmpty()) {
            return@withContext
        }

        if (serviceCode.isNullOrEmpty()) {
            return@withContext
        }

        val book = model.bookService.getBookByDeliverId(deliverId)

        if (book == null) {
            return@withContext
        }

        model.getBookAgainService.also {
            it.cleanDownloadBook(book)
            it.isExistInMonthlyServiceByDeliverId(book, serviceCode)
        }

    }
}
