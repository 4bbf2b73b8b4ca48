/*
 * Room DAO for Donation rows keyed by deliverId, read alone or with their book as DonationBook.
 * The listing and cleanup queries rank or filter by the related Book's finishDownloadDate.
 */
package com.ixvinix.myBook.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ixvinix.myBook.data.entity.Donation
import com.ixvinix.myBook.data.entity.DonationBook

@Dao
interface DonationDao {

    @Query("SELECT * FROM Donation WHERE deliverId = :deliverId")
    fun query(deliverId: String): Donation?

    @Query("SELECT * FROM Donation WHERE deliverId = :deliverId")
    @Transaction
    fun queryDonationBook(deliverId: String): DonationBook?

    @Query("SELECT * FROM DONATION ORDER BY (SELECT finishDownloadDate FROM Book WHERE deliverId = Donation.deliverId) ASC")
    @Transaction
    fun queryAllDonationBook(): List<DonationBook>

    /**
     * insert and insertOrUpdate perform the same replace insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(donation: Donation)

    @Update
    fun update(donation: Donation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(donation: Donation)

    @Query("DELETE FROM Donation WHERE deliverId = :deliverId")
    fun delete(deliverId: String)


    /**
     * Picks donations whose book finished downloading on or before limitedDate, compared as text.
     * A donation with no matching Book row gives null and is left out.
     */
    @Query("SELECT * FROM Donation WHERE (SELECT finishDownloadDate FROM Book WHERE deliverId = Donation.deliverId) <= :limitedDate")
    @Transaction
    fun queryHouseKeepingBooks(limitedDate: String): List<DonationBook>

    @Query("DELETE FROM Donation")
    fun deleteAll()

    companion object {
        const val prefix : String = "donation_"
    }
}
