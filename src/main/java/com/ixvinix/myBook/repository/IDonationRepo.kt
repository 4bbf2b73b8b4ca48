/*
 * Declares suspend operations over DonationBook records, which are read or deleted one at a time
 * by deliverId or all at once.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.greendao.bean.DonationBook

interface IDonationRepo {

    suspend fun queryAll(): List<DonationBook>

    /**
     * The nullable result leaves room for a deliverId with no matching record.
     */
    suspend fun query(deliverId: String): DonationBook?

    suspend fun delete(deliverId: String)

    suspend fun deleteAll()
}
