/*
 * Room DAO for the AppLog table: it appends log rows, reads the newest ones by descending id,
 * counts them, and deletes single rows or all of them.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.ixvinix.myBook.data.entity.AppLog

@Dao
interface AppLogDao {

    /**
     * Returns the new row ids, one for each log passed in.
     */
    @Insert
    fun insert(vararg log: AppLog): LongArray

    @Query("SELECT * FROM AppLog ORDER BY id DESC LIMIT 100")
    fun query(): List<AppLog>

    @Query("SELECT * FROM AppLog ORDER BY id DESC LIMIT :size")
    fun query(size: Int): List<AppLog>

    @Query("DELETE FROM AppLog")
    fun clear()

    @Delete
    fun delete(vararg log: AppLog)

    @Query("SELECT COUNT(*) FROM AppLog")
    fun count():Int?


}
