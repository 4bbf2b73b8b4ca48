/*
 * Declares a single operation that clears reading records.
 */
package com.ixvinix.myBook.core.service

interface IClearAccountDataService {

    fun clearReadingRecord()
}
