/*
 * Converts donation books between the stored entity and the greendao bean on the Default
 * dispatcher. Only the deliver id and the nested book are carried across, and the nested book is
 * converted by BookTransfer.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.Donation
import com.ixvinix.myBook.data.entity.DonationBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DonationBookTransfer :
    PoVoTransfer<DonationBook, com.ixvinix.myBook.greendao.bean.DonationBook> {

    override suspend fun poToVo(po: DonationBook): com.ixvinix.myBook.greendao.bean.DonationBook =
        withContext(Dispatchers.Default) {
            com.ixvinix.myBook.greendao.bean.DonationBook().apply {
                // A missing donation leaves deliver_id null.
                deliver_id = po.donation?.deliverId
                book = po.book?.let { BookTransfer.poToVo(it) }
            }
        }

    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.DonationBook): DonationBook =
        withContext(Dispatchers.Default) {
            DonationBook().apply {
                // A null deliver_id becomes an empty string, so the result always has a Donation.
                donation = Donation(deliverId = vo.deliver_id ?: "")
                book = vo.book?.let { BookTransfer.voToPo(it) }
            }
        }

}
