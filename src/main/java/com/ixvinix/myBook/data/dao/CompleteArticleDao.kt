/*
 * Stores a book's complete article by deliverId with replace on conflict, and reads it either once
 * or as LiveData.
 */
package com.ixvinix.myBook.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixvinix.myBook.data.entity.CompleteArticle

@Dao
interface CompleteArticleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(articles: CompleteArticle)

    /**
     * The one-shot read blocks its thread. queryAsLiveData runs the same query and emits again
     * whenever Room sees the table change, emitting null while no row exists.
     */
    @Query("SELECT * FROM CompleteArticle WHERE deliverId = :deliverId")
    fun query(deliverId: String): CompleteArticle?

    @Query("SELECT * FROM CompleteArticle WHERE deliverId = :deliverId")
    fun queryAsLiveData(deliverId: String): LiveData<CompleteArticle?>


    @Query("DELETE FROM CompleteArticle WHERE deliverId = :deliverId")
    fun delete(deliverId: String)
}
