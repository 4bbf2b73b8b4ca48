/*
 * Reads and writes the user's bookcase entries through the inherited myBookCaseDao, running every
 * database call on the IO dispatcher. Reads go through private helpers that pick an adult-content
 * flag from AdultUtils and drop entries whose book type ends in the EPUB, PDF or ZIP codes. Those
 * results are then converted to greendao MyBookCase beans with MyBookCaseBookTransfer. Writes and
 * deletes pass data-layer entities or ids straight to the DAO.
 */
package com.ixvinix.myBook.repository

import android.content.Context
import com.ixvinix.myBook.callback.IGetMyBookCaseCallback
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.repository.CoreMyBookCaseRepo
import com.ixvinix.myBook.core.util.MyBookCaseBookTransfer
import com.ixvinix.myBook.core.util.MyBookCaseTransfer
import com.ixvinix.myBook.data.entity.MyBookCaseBook
import com.ixvinix.myBook.greendao.bean.MyBookCase
import com.ixvinix.myBook.util.AdultUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyBookCaseRepo(context: Context) : CoreMyBookCaseRepo(), IMyBookCaseRepo {

    /**
     * Only the application context is kept; it is read for the adult-content setting on every
     * filtered query.
     */
    private val mContext = context.applicationContext

    companion object {
        /**
         * Status value compared against each entry's status in getMyBookCases to set the book's
         * isDonation flag.
         */
        private const val GIFT_BOOK_CODE = "12"
    }

    /**
     * Queries all types (type is null) on IO, then switches to Main before the callback; an empty
     * result still reaches the callback as an empty mutable list.
     */
    override suspend fun getMyBookCasesBySubId(subId: String, callback: IGetMyBookCaseCallback) {
        var myBookCaseBookList: List<MyBookCase> = listOf()
        withContext(Dispatchers.IO) {
            myBookCaseBookList = getMyBookCases(subId, null).map {
                MyBookCaseBookTransfer.poToVo(it)
            }
        }
        withContext(Dispatchers.Main) {
            callback.getDataFromDBComplete(myBookCaseBookList.toMutableList())
        }
    }

    override suspend fun getMyBookCaseGroupBooksByGroupName(
        subId: String,
        groupName: String,
    ): List<MyBookCase> {
        return withContext(Dispatchers.IO) {
            getGroupBooksByGroupName(subId, groupName).map {
                MyBookCaseBookTransfer.poToVo(it)
            }
        }
    }

    /**
     * Uses MyBookCaseTransfer rather than the book transfer and skips the type filter; returns
     * null when the DAO finds no row.
     */
    override suspend fun getBookBySubIdAndDeliverId(subId: String, deliverId: String): MyBookCase? {
        var myBookCase: MyBookCase? = null
        withContext(Dispatchers.IO) {
            myBookCase = myBookCaseDao.getBySubIdAndDeliverId(subId, deliverId)?.let {
                MyBookCaseTransfer.poToVo(it)
            }
        }
        return myBookCase
    }

    /**
     * Takes the data-layer entity type, not the greendao bean that the read methods return.
     */
    override suspend fun insert(myBookCaseList: List<com.ixvinix.myBook.data.entity.MyBookCase>) {
        withContext(Dispatchers.IO) {
            myBookCaseDao.insertMyBookCase(myBookCaseList)
        }
    }

    override suspend fun delete(subId: String) {
        withContext(Dispatchers.IO) {
            myBookCaseDao.deleteBySubId(subId)
        }
    }

    override suspend fun delete(subId: String, deliverIds: List<String>) {
        withContext(Dispatchers.IO) {
            myBookCaseDao.deleteBySubIdAndDeliverIds(subId, deliverIds)
        }
    }

    override suspend fun delete(myBookCase: com.ixvinix.myBook.data.entity.MyBookCase) {
        withContext(Dispatchers.IO) {
            myBookCaseDao.deleteMyBookCase(myBookCase)
        }
    }

    override suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            myBookCaseDao.deleteAll()
        }
    }

    private suspend fun getMyBookCases(
        subId: String,
        type: String?
    ): List<MyBookCaseBook> {
        return withContext(Dispatchers.IO) {
            // "-1" when adult content may be shown, "1" otherwise; the DAO receives it as a filter
            // argument.
            val isShowAdultContent = if (AdultUtils.isShowAdultContent(mContext)) "-1" else "1"

            myBookCaseDao.getAllBooksBySubIdAndType(
                subId,
                type,
                isShowAdultContent
            ).let {
                filterFreeBooks(it).apply {
                    // Only set when both book and myBookCase are non-null; status "12" gives true,
                    // any other or null status gives false.
                    forEach { bookCaseBook ->
                        bookCaseBook.book?.isDonation = bookCaseBook.myBookCase?.status == GIFT_BOOK_CODE
                    }
                }
            }
        }
    }

    private suspend fun getGroupBooksByGroupName(
        subId: String,
        groupName: String,
    ): List<MyBookCaseBook> {
        return withContext(Dispatchers.IO) {
            val isShowAdultContent = if (AdultUtils.isShowAdultContent(mContext)) "-1" else "1"

            // Applies the same type filter as getMyBookCases but does not set isDonation.
            myBookCaseDao.getGroupBooksByGroupName(
                subId,
                groupName,
                isShowAdultContent
            ).let { filterFreeBooks(it) }
        }
    }

    /**
     * 排除免費 ePub、 pdf、 音訊書 (zip)
     */
    private fun filterFreeBooks(books: List<MyBookCaseBook>): List<MyBookCaseBook> {
        val filterList = mutableListOf<MyBookCaseBook>()
        for (book in books) {
            val bookType = book.myBookCase?.bookType
            // An entry with a null bookType is kept; one whose type ends in any of the three codes
            // is skipped. The kept entries stay in input order.
            if (bookType != null &&
                (bookType.endsWith(BookBodyType.EPUB.code) ||
                        bookType.endsWith(BookBodyType.PDF.code) ||
                        bookType.endsWith(BookBodyType.ZIP.code))
            ) {
                // 為 免費 ePub、 pdf、 音訊書，不加入清單
            } else {
                filterList.add(book)
            }
        }

        return filterList
    }
}
