/*
 * Keeps a book's extra profile data, keyed by deliverId, in a local DAO as Gson JSON. Both the
 * download and put paths stamp deliverId onto the payload, wrap its JSON in a BookProfileOthers,
 * convert it with voToPo and insertOrUpdate it. The query path converts the stored row back with
 * poToVo. Every method runs on Dispatchers.IO.
 */
package com.ixvinix.myBook.repository

import com.google.gson.Gson
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.util.BookProfileOthersTransfer
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookProfileOthersDao
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.BookProfileOthers
import com.ixvinix.mybook.api.bean.JsonBookProfileOther
import com.ixvinix.mybook.api.success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookProfileOthersRepo(
    private val bookProfileOthersDao: BookProfileOthersDao = MyBookDB.get().bookProfileOthersDao()
) : IBookProfileOthersRepo {

    private val tagName = javaClass.simpleName

    override suspend fun downloadBookProfileOthers(
        deliverId: String
    ): JsonBookProfileOther? = withContext(Dispatchers.IO) {
        var result: JsonBookProfileOther? = null
        try {
            val token = AccountDataManager.getToken()
            val bookCoverWidthIndex = DisplayUtil.getBookCoverWidthIndex()
            // When deliverWeb is null, response is null, so nothing is stored and null is returned
            // without an exception.
            val response = Api.deliverWeb?.contentProfileOther(
                deliverId,
                token,
                bookCoverWidthIndex
            )
            response?.success?.let { it ->
                it.deliverId = deliverId
                val bookProfileOthers =
                    BookProfileOthers(deliver_id = deliverId)
                bookProfileOthers.data = Gson().toJson(it)
                result = it

                // If voToPo yields null, nothing is saved, but the fetched object is still
                // returned.
                BookProfileOthersTransfer.voToPo(bookProfileOthers)?.let {
                    bookProfileOthersDao.insertOrUpdate(it)
                }
            }
        } catch (ex: Exception) {
            LogUtils.e(tagName, ex.message, ex)
            // A failure while saving, after result was set, still turns the whole call into null.
            result = null
        }

        return@withContext result
    }

    override suspend fun putBookProfileOthers(
        deliverId: String,
        json: JsonBookProfileOther
    ): JsonBookProfileOther? = withContext(Dispatchers.IO) {
        return@withContext try {
            // This changes the caller's json object as well as the saved copy.
            json.deliverId = deliverId
            val bookProfileOthers =
                BookProfileOthers(deliver_id = deliverId)
            bookProfileOthers.data = Gson().toJson(json)
            BookProfileOthersTransfer.voToPo(bookProfileOthers)?.let {
                bookProfileOthersDao.insertOrUpdate(it)
            }
            json
        } catch (e: Exception) {
            LogUtils.debugWithAppTag("Exception: " + e.toString())
            null
        }
    }

    override suspend fun queryBookProfileOthers(
        deliverId: String
    ): BookProfileOthers? = withContext(Dispatchers.IO) {
        // This returns null when no row exists for deliverId.
        val po = bookProfileOthersDao.query(deliverId)
        po?.let {
            BookProfileOthersTransfer.poToVo(it)
        }
    }

}
