/*
 * Copies books from an older SQLite schema into the storage behind BookDao, implementing
 * TableMigrate. migrate opens a cursor over the old book table, and saveCursorToBook walks it row
 * by row. Each row is matched to an existing Book by DELIVER_ID, or a new Book is started. Its
 * columns are copied across with string, nullable-int and flag conversions. A service code is then
 * looked up for that book in the download_information table before insertOrUpdate stores it. Both
 * migrate and clear switch to Dispatchers.IO, and clear empties the target through the DAO.
 */
package com.ixvinix.myBook.core.migration

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.entity.Book

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suppresses the lint check on getColumnIndex results, which are -1 when a column is absent; every
 * column read here is taken to exist in the old tables.
 */
@SuppressLint("Range")
class BookTableMigrate(
    private val bookDao: BookDao = MyBookDB.get().bookDao(),
):TableMigrate{

    /**
     * Table names in the old database, used verbatim in the queries below.
     */
    private val tableNameBook = "book"
    private val tableNameDownloadInformation = "download_information"

    /**
     * Column names of the old schema, used verbatim in queries and getColumnIndex lookups, so each
     * value must match the old column spelling exactly, whatever the property is called.
     */
    private val fieldDeliverId = "DELIVER_ID"
    private val fieldTitle = "TITLE"
    private val fieldType = "TYPE"
    private val fieldCategory = "CATEGORY"
    private val fieldCover = "COVER"
    private val fieldIsRead = "IS_READ"
    private val fieldLastReadTime = "LAST_READ_TIME"
    private val fieldIsDownloadBook = "IS_DOWNLOAD_BOOK"
    private val fieldCoverPath = "COVER_PATH"
    private val fieldPurchaseDate = "PURCHASE_DATE"
    private val fieldPublisher = "PUBLISHER"
    private val fieldAuthors = "AUTHORS"
    private val fieldIsTrial = "IS_TRIAL"
    private val fieldDownloadPercent = "DOWNLOAD_PERCENT"
    private val fieldContentId = "CONTEND_ID"
    private val fieldUpdateDate = "UPDATE_DATE"
    private val fieldVertical = "VERTICAL"
    private val fieldTrialDueDate = "TRIAL_DUE_DATE"
    private val fieldBookPath = "BOOK_PATH"
    private val fieldBookSize = "BOOK_SIZE"
    private val fieldIsGroup = "IS_GROUP"
    private val fieldIsPushedPreview = "IS_PUSHED_PREVIEW"
    private val fieldPublishDate = "PUBLISH_DATE"
    private val fieldStatus = "STATUS"
    private val fieldStartDownloadDate = "START_DOWNLOAD_DATE"
    private val fieldDesc = "DESC"
    private val fieldDeliverDate = "DELIVER_DATE"
    private val fieldOnDate = "ON_DATE"
    private val fieldReadPercent = "READ_PERCENT"
    private val fieldDisplayOrder = "DISPLAY_ORDER"
    private val fieldIsAdult = "IS_ADULT"
    private val fieldHotDownload = "HOT_DOWNLOAD"
    private val fieldIsEmbeddedVideo = "IS_EMBEDDED_VIDEO"
    private val fieldIsProvideText = "IS_PROVIDE_TEXT"
    private val fieldOriginalPrice = "ORIGINAL_PRICE"
    private val fieldSalePrice = "SALE_PRICE"
    private val fieldIsGift = "IS_GIFT"
    private val fieldGiftName = "GIFT_NAME"
    private val fieldGiftPictureUrl = "GIFT_PICTURE_URL"
    private val fieldGiftDesc = "GIFT_DESC"
    private val fieldHasTrial = "HAS_TRIAL"
    private val fieldDpo = "DPO"
    private val fieldDownloadSource = "DOWNLOAD_SOURCE"
    private val fieldHasCompleteArticle = "HAS_COMPLETE_ARTICLE"

    /**
     * Read from download_information rather than book, by getServiceCodeFromOldDB.
     */
    private val fieldServiceCode = "SERVICE_CODE"


    // Copies every book that is not marked UNDOWNLOADED from the old table into the DAO
    override suspend fun migrate(db: SQLiteDatabase) = withContext(Dispatchers.IO) {
        // The filter also skips rows whose STATUS is NULL, since NULL <> 'UNDOWNLOADED' is not
        // true in SQL; only rows with a non-null status other than UNDOWNLOADED are copied.
        val cursor = db.query(tableNameBook,null,"$fieldStatus <> ?", arrayOf("UNDOWNLOADED"),null,null,null)
        try {
            saveCursorToBook(db, cursor)
        } finally {
            cursor.close()
        }
    }

    /**
     * Processes rows in cursor order and stores each one before moving on, so an exception midway
     * leaves the earlier rows already written.
     */
    private suspend fun saveCursorToBook(database: SQLiteDatabase, cursor: Cursor) {
        while (cursor.moveToNext()) {
            val deliverId: String? = cursor.getString(cursor.getColumnIndex(fieldDeliverId))
            // Reusing an existing Book keeps any fields this loop does not set, and a rerun
            // updates the same deliverId instead of starting from a blank Book; a row whose
            // DELIVER_ID is NULL stops the loop with an exception at the !! operator.
            val book = bookDao.query(deliverId!!) ?: Book(deliverId)

            book.title = cursor.getString(cursor.getColumnIndex(fieldTitle))
            book.type = cursor.getString(cursor.getColumnIndex(fieldType))
            book.category = cursor.getString(cursor.getColumnIndex(fieldCategory))
            book.cover = cursor.getString(cursor.getColumnIndex(fieldCover))
            book.isRead = cursor.getString(cursor.getColumnIndex(fieldIsRead))
            book.lastReadTime = cursor.getString(cursor.getColumnIndex(fieldLastReadTime))
            book.isDownloadBook = cursor.getString(cursor.getColumnIndex(fieldIsDownloadBook))
            book.coverPath = cursor.getString(cursor.getColumnIndex(fieldCoverPath))
            book.purchaseDate = cursor.getString(cursor.getColumnIndex(fieldPurchaseDate))
            book.publisher = cursor.getString(cursor.getColumnIndex(fieldPublisher))
            book.authors = cursor.getString(cursor.getColumnIndex(fieldAuthors))
            book.isTrial = cursor.getString(cursor.getColumnIndex(fieldIsTrial))
            book.downloadPercent = cursor.getString(cursor.getColumnIndex(fieldDownloadPercent))
            book.contendId = cursor.getString(cursor.getColumnIndex(fieldContentId))
            book.updateDate = cursor.getString(cursor.getColumnIndex(fieldUpdateDate))
            book.vertical = cursor.getString(cursor.getColumnIndex(fieldVertical))
            book.trialDueDate = cursor.getString(cursor.getColumnIndex(fieldTrialDueDate))
            book.bookPath = cursor.getString(cursor.getColumnIndex(fieldBookPath))
            book.bookSize = cursor.getString(cursor.getColumnIndex(fieldBookSize))
            // Only the exact text "1" becomes true; "0", "true" or NULL all become false.
            book.isGroup = cursor.getString(cursor.getColumnIndex(fieldIsGroup)) == "1"
            book.isPushedPreview = cursor.getString(cursor.getColumnIndex(fieldIsPushedPreview))
            book.publishDate = cursor.getString(cursor.getColumnIndex(fieldPublishDate))
            book.status = cursor.getString(cursor.getColumnIndex(fieldStatus))
            book.startDownloadDate = cursor.getString(cursor.getColumnIndex(fieldStartDownloadDate))
            book.desc = cursor.getString(cursor.getColumnIndex(fieldDesc))
            book.deliverDate = cursor.getString(cursor.getColumnIndex(fieldDeliverDate))
            book.onDate = cursor.getString(cursor.getColumnIndex(fieldOnDate))
            book.readPercent = cursor.getString(cursor.getColumnIndex(fieldReadPercent))
            // Checking isNull first keeps a NULL column as null instead of reading it as a number;
            // the same pattern is used for hotDownload and both prices.
            val displayOrderIndex = cursor.getColumnIndex(fieldDisplayOrder)
            book.displayOrder = if(cursor.isNull(displayOrderIndex)) null else cursor.getInt(displayOrderIndex)
            book.isAdult = cursor.getString(cursor.getColumnIndex(fieldIsAdult))
            val hotDownloadIndex = cursor.getColumnIndex(fieldHotDownload)
            book.hotDownload = if(cursor.isNull(hotDownloadIndex)) null else cursor.getInt(hotDownloadIndex)
            book.isEmbeddedVideo = cursor.getString(cursor.getColumnIndex(fieldIsEmbeddedVideo))
            book.isProvideText = cursor.getString(cursor.getColumnIndex(fieldIsProvideText))
            val originalPriceIndex = cursor.getColumnIndex(fieldOriginalPrice)
            book.originalPrice = if(cursor.isNull(originalPriceIndex)) null else cursor.getInt(originalPriceIndex)
            val salePriceIndex = cursor.getColumnIndex(fieldSalePrice)
            book.salePrice = if(cursor.isNull(salePriceIndex)) null else cursor.getInt(salePriceIndex)
            val isGiftIndex = cursor.getColumnIndex(fieldIsGift)
            // The flag is true only for a stored 1. NULL gives null == 1, which is false, and 0 or
            // 2 also give false. hasTrial and hasCompleteArticle below follow the same rule.
            book.isGift = (if(cursor.isNull(isGiftIndex)) null else cursor.getInt(isGiftIndex)) == 1
            book.giftName = cursor.getString(cursor.getColumnIndex(fieldGiftName))
            book.giftPictureUrl = cursor.getString(cursor.getColumnIndex(fieldGiftPictureUrl))
            book.giftDesc = cursor.getString(cursor.getColumnIndex(fieldGiftDesc))
            val hasTrialIndex = cursor.getColumnIndex(fieldHasTrial)
            book.hasTrial = (if(cursor.isNull(hasTrialIndex)) null else cursor.getInt(hasTrialIndex))== 1
            book.dpo = cursor.getString(cursor.getColumnIndex(fieldDpo))
            book.downloadSource = cursor.getString(cursor.getColumnIndex(fieldDownloadSource))
            val hasCompleteArticleIndex = cursor.getColumnIndex(fieldHasCompleteArticle)
            book.hasCompleteArticle = (if(cursor.isNull(hasCompleteArticleIndex)) null else cursor.getInt(hasCompleteArticleIndex)) == 1
            // Runs one extra query per row against the old download table, and gives null when
            // that table has no row for this deliverId.
            book.serviceCode = getServiceCodeFromOldDB(deliverId, database)
            // Called only after every field has been assigned, so each stored Book carries all of
            // the row's copied values together.
            bookDao.insertOrUpdate(book)
        }
    }

    // Returns the last service code stored for the book in the old download table
    private fun getServiceCodeFromOldDB(deliverId: String, db: SQLiteDatabase?): String?{
        var serviceCode: String? = null
        var cursor: Cursor? = null
        try {
            cursor = db!!.query(tableNameDownloadInformation,arrayOf(fieldServiceCode),"$fieldDeliverId= ?", arrayOf(deliverId),null,null,null,null)
            // With several matching rows the loop keeps the last one's value, e.g. codes A then B
            // give B; no matching rows leaves null.
            while (cursor!!.moveToNext()){
                serviceCode = cursor.getString(cursor.getColumnIndex(fieldServiceCode))
            }
        } catch (e: Exception) {
            throw e
        } finally {
            cursor?.close()
        }
        return serviceCode
    }

    /**
     * Empties the migrated book data through bookDao.clear on the IO dispatcher; the old database
     * passed in is not read or changed.
     */
    override suspend fun clear(db: SQLiteDatabase) = withContext(Dispatchers.IO){
        bookDao.clear()
    }
}
