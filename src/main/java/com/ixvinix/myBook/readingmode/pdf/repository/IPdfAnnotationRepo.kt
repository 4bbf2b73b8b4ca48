package com.ixvinix.myBook.readingmode.pdf.repository

import androidx.lifecycle.LiveData
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.ixvinix.myBook.data.entity.PdfAnnotation

/**
 * PDF annotations, which observers read through LiveData. Checks and deletes address an annotation
 * by delivery id and page.
 */
interface IPdfAnnotationRepo {
    fun getAnnotationLiveData(): LiveData<MutableList<GSiAnnotation>>
    suspend fun query(deliverId: String): List<GSiAnnotation>
    suspend fun queryAll(): List<GSiAnnotation>
    suspend fun insert(annotation: PdfAnnotation)
    suspend fun insert(annotation: GSiAnnotation)
    suspend fun hasAnnotation(deliverId: String, page: Int): Boolean
    suspend fun delete(deliverId: String, page: Int)
    suspend fun deleteAll()
}
