/*
 * Answers whether the signed-in user holds a book and rewrites recommendation lists so that books
 * the user lacks point to trial editions. Database and repository reads run on Dispatchers.IO
 * inside withContext. changeTrialBooks calls hasOwnThisBook for each entry, which checks the
 * bookcase before donation records, then reads the book table for the download status.
 */
package com.ixvinix.myBook.repository

import android.content.Context
import android.text.TextUtils
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.UserStaticsRecommend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserStaticsRepo(private val mContext: Context) : IUserStaticsRepo {

    //DB
    //資料庫
    private var mBookDao: BookDao = MyBookDB.get().bookDao()

    private var myBookCaseRepo: IMyBookCaseRepo = MyBookCaseRepo(mContext)

    private var mDonationRepo: IDonationRepo = DonationRepo()

    /**
     * Built on each access as the login type, a space, then the account token; a MOMO login type
     * is sent as the TWMSSO text instead.
     */
    private val token: String
        private get() {
            val loginType = if (AccountDataManager.getLoginType() == LoginType.MOMO.text)
                LoginType.TWMSSO.text
            else
                AccountDataManager.getLoginType()
            return "$loginType ${AccountDataManager.getToken()}"
        }

    override suspend fun getBookByDeliverId(deliverId: String): Book? {
        return withContext(Dispatchers.IO) {
            // A missing row ends the block early with null instead of converting.
            val po = mBookDao.query(deliverId) ?: return@withContext null
            BookTransfer.poToVo(po)
        }
    }

    override suspend fun hasOwnThisBook(subId: String, deliverId: String): Boolean {
        return withContext(Dispatchers.IO) {
            // A bookcase hit returns true without querying donation records.
            if (myBookCaseRepo.getBookBySubIdAndDeliverId(subId, deliverId) != null) {
                true
            } else mDonationRepo.query(deliverId) != null
        }
    }

    private suspend fun changeTrialBooks(recommends: List<UserStaticsRecommend>): List<UserStaticsRecommend> {
        val subId = AccountDataManager.getSubid()
        for (recommend in recommends) {
            val deliverId: String = recommend.deliver_id
            val has: Boolean = hasOwnThisBook(subId, deliverId)
            // Entries that already hold a trial id are skipped, so they are not converted twice.
            if (!has && !BookBodyType.isTrial(recommend.deliver_id)) {
                //未購買過書籍，改為試讀
                val bookPO: com.ixvinix.myBook.data.entity.Book? = mBookDao.query(deliverId)

                //未購買此本書 && 書籍不是試讀本 && (DB無此書 || DB無狀態 || DB為未下載狀態)，進行交換為試讀本
                if (bookPO == null || TextUtils.isEmpty(bookPO.status) || bookPO.status == "UNDOWNLOADED") {
                    // Overwrites the id on the caller's own object, so the returned list is the
                    // same list, now changed.
                    recommend.deliver_id = BookBodyType.changeFreeBookDeliverId(recommend.deliver_id)
                }
            }
        }
        return recommends
    }

}
