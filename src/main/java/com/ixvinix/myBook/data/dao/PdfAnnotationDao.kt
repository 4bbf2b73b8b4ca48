/*
 * Stores PDF annotations by deliverId and page. insertOrUpdate merges a new annotation into any
 * row already stored for that page, and the other members read, count, delete or clear rows.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixvinix.myBook.data.entity.PdfAnnotation

@Dao
interface PdfAnnotationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(annotation: PdfAnnotation)

    @Delete
    fun delete(annotation: PdfAnnotation)

    @Query("select count(id) from annotation where deliverId = :deliverId and pageNo = :page")
    fun count(deliverId: String, page: Int): Int?

    @Query("select * from annotation where deliverId = :deliverId and pageNo = :page")
    fun query(deliverId: String, page: Int): PdfAnnotation?

    @Query("select * from annotation where deliverId = :deliverId")
    fun query(deliverId: String): List<PdfAnnotation>

    @Query("select * from annotation where deliverId = :deliverId")
    fun queryLiveData(deliverId: String): LiveData<List<PdfAnnotation>>

    @Query("select * from annotation")
    fun queryAll(): List<PdfAnnotation>

    /**
     * Runs the lookup and the write in one transaction. With no row for that deliverId and page,
     * the argument is inserted as is. Otherwise the stored row is copied with only its annotation
     * replaced and written back through REPLACE, so its other fields stay.
     */
    @Transaction
    fun insertOrUpdate(annotation: PdfAnnotation) {
        val annotationInDB = query(annotation.deliverId, annotation.page)
        if (annotationInDB == null) {
            insert(annotation)
        } else {
            insert(annotationInDB.copy(
                    annotation = annotation.annotation
            ))
        }
    }

    @Query("delete from annotation")
    fun clear()
}
