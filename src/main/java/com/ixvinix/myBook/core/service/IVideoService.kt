/*
 * Declares a single operation that clears video reading records.
 */
package com.ixvinix.myBook.core.service

interface IVideoService {

    fun clearReadingRecord()
}
