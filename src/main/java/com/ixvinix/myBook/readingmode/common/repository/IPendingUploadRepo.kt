/*
 * Declares access to reading and annotation records waiting for upload: observable counts as
 * LiveData, suspending reads of every item, and a bulk delete.
 */
package com.ixvinix.myBook.readingmode.common.repository

import androidx.lifecycle.LiveData

import com.ixvinix.myBook.data.entity.PendingUploadAnnotationInfoVO
import com.ixvinix.myBook.data.entity.PendingUploadReadingInfoVO

interface IPendingUploadRepo {

    fun getReadingItemCount() : LiveData<Int>

    fun getAnnotationItemCount() : LiveData<Int>

    suspend fun queryAllReadingItems(): List<PendingUploadReadingInfoVO>?

    suspend fun queryAllAnnotationItems(): List<PendingUploadAnnotationInfoVO>?

    suspend fun deleteAll()
}
