/*
 * Downloads the signed-in account's reading log from a remote service, stores its label
 * definitions in shared preferences and replaces the local reading-record table with it, then
 * serves records read back from the local database. downloadReadingRecord runs fetchReadingRecord,
 * which calls setDefinition and then setReadingRecordToDatabase, and that builds each row with
 * generateReadingRecord. On the read side, book rows go through transformReadingRecord, which
 * attaches books, merges in locally read books according to mReadingRecordType, and labels each
 * record with a relative time bucket from decideDateType. Video rows go through
 * transformVideoRecord, and the live path merges both lists and sorts them newest first. The two
 * SimpleDateFormat fields are instance state shared by every call.
 */
package com.ixvinix.myBook.repository

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.ReadingRecordTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.BookDao
import com.ixvinix.myBook.data.dao.MonthlyServiceVideoMappingDao
import com.ixvinix.myBook.data.dao.ReadingRecordDao
import com.ixvinix.myBook.data.dao.VideoDao
import com.ixvinix.myBook.data.entity.Video
import com.ixvinix.myBook.foundation.ext.merge
import com.ixvinix.myBook.greendao.bean.ReadingRecord
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.JsonReadingRecord
import com.ixvinix.mybook.api.bean.JsonReadingRecordLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale
import kotlin.ranges.LongRange

/**
 * Each DAO defaults to the one from MyBookDB.get(), so a caller can pass just a Context.
 */
class ReadingRecordRepo(
    private val mContext: Context,
    internal val mReadingRecordDao: ReadingRecordDao = MyBookDB.get().readingRecordDao(),
    internal val mBookDao: BookDao = MyBookDB.get().bookDao(),
    private val mVideoDao: VideoDao = MyBookDB.get().videoDao(),
    private val mServiceVideoDao: MonthlyServiceVideoMappingDao = MyBookDB.get().monthlyServiceVideoMappingDao()
) : IReadingRecordRepo {

    /**
     * Read each time transformReadingRecord runs, so changing it affects the next transform and
     * not records already emitted; ALL and READING take the same path.
     */
    internal var mReadingRecordType = ReadingRecordQueryType.ALL
    /**
     * Formats the current local time as 14 digits, year first and seconds last, for the sync-time
     * property.
     */
    private val syncTimeFormatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    /**
     * get reading record
     */
    override suspend fun downloadReadingRecord(timerCheck: Boolean) {
        fetchReadingRecord(timerCheck)
    }

    // reading record api
    private suspend fun fetchReadingRecord(timerCheck: Boolean) {
        // All work runs on the IO dispatcher, and any exception is caught and printed; because the
        // sync time is written before the definitions and rows, a failure in those later steps
        // still leaves the new sync time stored.
        withContext(Dispatchers.IO) {
            try {
                // MOMO logins send TWMSSO as the scheme, and every other login type is used as its
                // own scheme, giving a header value of the form "<type> <token>".
                val token = if (AccountDataManager.getLoginType() == LoginType.MOMO.text) {
                    "${LoginType.TWMSSO.text} ${AccountDataManager.getToken()}"
                } else {
                    "${AccountDataManager.getLoginType()} ${AccountDataManager.getToken()}"
                }

                // A null or empty token stops here, before any network call, so stored state is
                // left untouched.
                if (TextUtils.isEmpty(AccountDataManager.getToken())) {
                    return@withContext
                }

                val header = mapOf(Pair("Authorization", token))
                //ideliver web
                val service = Api.getDeliverWeb() ?: return@withContext
                // Any response that is not ApiResponse.Success becomes null through as? and ends
                // the download; the generic type argument is erased, so only the Success class is
                // checked at runtime.
                val readingRecordSuccess = service.getReadingRecord(header) as? ApiResponse.Success<JsonReadingRecord>
                    ?: return@withContext

                // A successful response with null data also ends here, before the sync time is
                // written.
                val readingRecord = readingRecordSuccess.data ?: return@withContext

                // set sync time
                PropertiesModel.setPropertiesValue("KEY_GET_READING_RECORD_SYNC_TIME", syncTimeFormatter.format(Date()))
                // Definitions are written before the records, and both are written only after the
                // sync time has been stored.
                setDefinition(readingRecord)
                setReadingRecordToDatabase(readingRecord)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps every definition entry to a key made of its group and value, e.g. a major entry with
     * value 3 is stored under "major_3" with its text as the value.
     */
    private fun setDefinition(jsonReadingRecord: JsonReadingRecord) {
        val major = jsonReadingRecord.definition?.get("major")
        val minor = jsonReadingRecord.definition?.get("minor")

        val readingRecordDefinePreferences = MyBookCoreSharedPreferences.getReadingRecordDefinePreferences()
        // The whole preferences file is cleared first, so keys the server no longer sends are
        // dropped; a response with no definition map leaves the file empty.
        readingRecordDefinePreferences.edit().clear().apply()

        val editor = readingRecordDefinePreferences.edit()
        major?.let { majors ->
            majors.forEach { define ->
                editor.putString("major_${define.value}", define.text)
            }
        }

        minor?.let { minors ->
            minors.forEach { define ->
                editor.putString("minor_${define.value}", define.text)
            }
        }

        // The clear and the new entries go through two separate apply calls, applied in the order
        // they were made.
        editor.apply()
    }

    /**
     * A null log leaves the table as it is, while any non-null log, even an empty one, is
     * converted and handed to clearAndInsert.
     */
    private suspend fun setReadingRecordToDatabase(jsonReadingRecord: JsonReadingRecord) {
        withContext(Dispatchers.IO) {
            jsonReadingRecord.log?.let {
                val readingRecords = it.map { record ->
                    generateReadingRecord(record)
                }
                mReadingRecordDao.clearAndInsert(readingRecords)
            }
        }
    }


    /**
     * The adult setting is read once here and picks the itemType argument "-1" or "1" for the book
     * query; distinctUntilChanged skips identical database emissions, and switchMap runs each
     * suspend transform inside a liveData builder, replacing the previous one whenever a new list
     * arrives.
     */
    override suspend fun getLiveReadingRecord(): LiveData<List<ReadingRecord>> = withContext(Dispatchers.IO) {
            val showAdult = AdultUtils.isShowAdultContent(mContext)
            val queryItemType = if (showAdult) "-1" else "1"
            val bookReadingRecords: LiveData<List<ReadingRecord>> =
                mReadingRecordDao.queryLive(UtilTools.getBeginDate(), UtilTools.getEndDate(), queryItemType)
                    .distinctUntilChanged()
                    .switchMap { records -> liveData { emit(transformReadingRecord(records, showAdult)) } }

            // Video rows come from a separate table over the same date window;
            // transformVideoRecord reads the adult setting again on every emission.
            val videoReadingRecords: LiveData<List<ReadingRecord>> =
                mVideoDao.queryLiveReadingRecords(UtilTools.getBeginDate(), UtilTools.getEndDate())
                    .distinctUntilChanged()
                    .switchMap { videos -> liveData { emit(transformVideoRecord(videos)) } }

            // The merged source combines the latest lists from both sides through the project's
            // merge extension, and orEmpty lets the lambda treat a side that is null as an empty
            // list.
            return@withContext bookReadingRecords.merge(videoReadingRecords) {
                m1, m2 -> mergeAndSort(m1.orEmpty(), m2.orEmpty())
            }
    }

    /**
     * A one-shot read of book records only: no video rows are added and the result is not sorted.
     */
    override suspend fun getReadingRecordFromDataBase(): List<ReadingRecord> = withContext(Dispatchers.IO){
        val isShowAdult: Boolean = AdultUtils.isShowAdultContent(mContext)
        val queryItemType = if (isShowAdult) "-1" else "1"
        val records =
            mReadingRecordDao.query(UtilTools.getBeginDate(), UtilTools.getEndDate(), queryItemType)
        return@withContext transformReadingRecord(records, isShowAdult)
    }

    /**
     * Books are added before videos, and the sort is stable, so records with equal timestamps keep
     * that order.
     */
    private fun mergeAndSort(list: List<ReadingRecord>, videoRecords: List<ReadingRecord>): List<ReadingRecord> {
        val result: MutableList<ReadingRecord> = mutableListOf()
        result.addAll(list)
        result.addAll(videoRecords)
        sort(result)
        return result
    }

    internal suspend fun transformReadingRecord(
        list: List<com.ixvinix.myBook.data.entity.ReadingRecord>,
        isShowAdult: Boolean
    ): List<ReadingRecord> = withContext(Dispatchers.Default) {
        // The DAO's list is copied so records can be added to it and removed from it; the book
        // lookup below runs only on the original rows, so records the set methods add afterwards
        // get no lookup here.
        list.toMutableList().let {
            for (record in it) {
                if (record.isBookType()) {
                    record.book = record.itemId?.let { deliverId -> mBookDao.query(deliverId) }
                }
            }
            // The query type picks which locally read books are merged in: ALL and READING use
            // every reading book, FREE uses donation books and TRIAL uses trial books.
            when (mReadingRecordType) {
                ReadingRecordQueryType.ALL -> {
                    setReadingRecordBook(it, isShowAdult)
                }
                ReadingRecordQueryType.READING -> {
                    setReadingRecordBook(it, isShowAdult)
                }
                ReadingRecordQueryType.FREE -> {
                    setReadingRecordBookByFreeCondition(it, isShowAdult)
                }
                ReadingRecordQueryType.TRIAL -> {
                    setReadingRecordBookByTrialCondition(it, isShowAdult)
                }
            }

            // Each record gets its time bucket before conversion, so the bucket is carried into
            // the returned view objects.
            it.mapTo(ArrayList(it.size)) { poRecord ->
                poRecord.timeType = decideDateType(poRecord)
                ReadingRecordTransfer.poToVo(poRecord)
            }
        }
    }

    /**
     * Adult videos are dropped only when isAdult is true, so a null flag counts as not adult.
     */
    internal suspend fun transformVideoRecord(videos: List<Video>): List<ReadingRecord> = withContext(Dispatchers.Default) {
        val isShowAdult = AdultUtils.isShowAdultContent(mContext)
        videos.mapNotNull {
            if (!isShowAdult && it.isAdult == true) {
                null
            } else {
                // Issues one DAO query per video to attach its monthly-service mappings before
                // conversion.
                it.monthlyServiceVideoMapping = mServiceVideoDao.getMappingsByVideoId(it.videoId)
                val poRecord = ReadingRecordTransfer.convertFromVideo(it)
                poRecord.timeType = decideDateType(poRecord)
                ReadingRecordTransfer.poToVo(poRecord)
            }
        }
    }

    /**
     * set reading record book
     *
     * @param allList
     */
    internal fun setReadingRecordBook(
        allList: MutableList<com.ixvinix.myBook.data.entity.ReadingRecord>,
        isShowAdult: Boolean
    ) {
        // For each locally read book, looks for a server record with the same itemId; when both
        // timestamps are present, they are compared as strings, which follows time order only when
        // both use the same fixed-width digit layout.
        val readingRecords = getReadingBooks(isShowAdult)
        for (record in readingRecords) {
            var checkRecord = false
            for (poRecord in allList) {
                if (record.itemId == poRecord.itemId) {
                    if (record.timestamp != null && poRecord.timestamp != null) {
                        // A newer local record removes the server one and is appended below;
                        // otherwise the server record is kept and the local one is skipped.
                        if (record.timestamp!!.compareTo(poRecord.timestamp!!) > 0) {
                            allList.remove(poRecord)
                            checkRecord = false
                        } else {
                            checkRecord = true
                        }
                        // Breaking right after the match also stops iteration after remove, which
                        // would otherwise fail on the iterator's next step; when either timestamp
                        // is null, the loop keeps scanning and the flag keeps its earlier value.
                        break
                    }
                } else if (BookBodyType.isTrial(record.itemId)
                    && BookBodyType.changeProductionBookDeliverId(record.itemId) == poRecord.itemId
                ) {
                    checkRecord = true
                }
            }

            // Unmatched local records are appended at the end, and the list is not re-sorted here.
            if (!checkRecord) {
                allList.add(record)
            }
        }
    }

    /**
     * get reading books
     *
     * @return
     */
    private fun getReadingBooks(isShowAdult: Boolean): List<com.ixvinix.myBook.data.entity.ReadingRecord> {
        // A null result from the DAO yields an empty list.
        val books = mBookDao.queryReadingBooks(UtilTools.getBeginDate(),
            UtilTools.getEndDate()
        )
        val records: MutableList<com.ixvinix.myBook.data.entity.ReadingRecord> = ArrayList()
        if (books != null) {
            for (book in books) {
                val containHouseKepingBook =
                    UtilTools.containHouseKeepingBook(book.deliverId)
                // Adult books ("1") are kept only when adult content is shown, and any book that
                // UtilTools.containHouseKeepingBook reports is excluded.
                if ((isShowAdult || book.isAdult != "1") && !containHouseKepingBook) {
                    val record = ReadingRecordTransfer.convertFromBook(book)
                    records.add(record)
                }
            }
        }
        return records
    }

    /**
     * set reading record book by trial condition
     *
     * @param allList
     */
    internal fun setReadingRecordBookByTrialCondition(
        allList: MutableList<com.ixvinix.myBook.data.entity.ReadingRecord>,
        isShowAdult: Boolean
    ) {
        // Adds local trial books whose itemId is absent from the list; when an id is already
        // present, the existing record wins and no timestamps are compared.
        val readingRecords = getReadingTrialBooks(isShowAdult)
        var check: Boolean
        for (record in readingRecords) {
            check = false
            for (poRecord in allList) {
                if (record.itemId != poRecord.itemId) {
                    continue
                }
                check = true
                break
            }

            if (!check) {
                allList.add(record)
            }
        }
    }

    /**
     * get reading trial books
     *
     * @return
     */
    private fun getReadingTrialBooks(isShowAdult: Boolean): List<com.ixvinix.myBook.data.entity.ReadingRecord> {
        // Same filtering as getReadingBooks apart from the house-keeping exclusion, which is not
        // applied here.
        val books = mBookDao.queryReadingTrialBooks(
            UtilTools.getBeginDate(),
            UtilTools.getEndDate()
        )
        val records: MutableList<com.ixvinix.myBook.data.entity.ReadingRecord> = ArrayList()
        if (books != null) {
            for (book in books) {
                if (isShowAdult || book.isAdult != "1") {
                    val record = ReadingRecordTransfer.convertFromBook(book)
                    records.add(record)
                }
            }
        }
        return records
    }

    /**
     * set reading record book by free condition
     *
     * @param allList
     */
    internal fun setReadingRecordBookByFreeCondition(
        allList: MutableList<com.ixvinix.myBook.data.entity.ReadingRecord>,
        isShowAdult: Boolean
    ) {
        // Same rule as the trial merge, applied to donation books.
        val readingRecords = getReadingFreeBooks(isShowAdult)
        var check: Boolean
        for (record in readingRecords) {
            check = false
            for (poRecord in allList) {
                if (record.itemId != poRecord.itemId) {
                    continue
                }
                check = true
                break
            }

            if (!check) {
                allList.add(record)
            }
        }
    }

    /**
     * get reading free books
     *
     * @return
     */
    private fun getReadingFreeBooks(isShowAdult: Boolean): List<com.ixvinix.myBook.data.entity.ReadingRecord> {
        // Uses the same query as getReadingBooks but keeps only isDonation books, and does not
        // apply the house-keeping exclusion.
        val books = mBookDao.queryReadingBooks(
            UtilTools.getBeginDate(),
            UtilTools.getEndDate()
        )
        val records: MutableList<com.ixvinix.myBook.data.entity.ReadingRecord> = ArrayList()
        if (books != null) {
            for (book in books) {
                if (!isShowAdult && book.isAdult == "1") {
                    continue
                }
                if (book.isDonation) {
                    val record = ReadingRecordTransfer.convertFromBook(book)
                    records.add(record)
                }
            }
        }
        return records
    }

    /**
     * 閱讀紀錄排序 由新到舊
     */
    private val recordComparator = Comparator<ReadingRecord?> { lhs, rhs ->
        return@Comparator if (lhs?.timestamp == null && rhs?.timestamp == null) {
            // Two missing timestamps tie; a missing left one returns -1 and a missing right one
            // returns 1, so undated records lead the list, and dated ones are compared as strings
            // with the sign flipped, so the larger (later) value comes first.
            0
        } else if (lhs?.timestamp == null) {
            -1
        } else if (rhs?.timestamp == null) {
            1
        } else {
            -lhs.timestamp!!.compareTo(rhs.timestamp!!)
        }
    }

    private fun sort(allLogsFromDatabase: MutableList<ReadingRecord>?) {
        allLogsFromDatabase?.let {
            // Collections.sort is stable and sorts the given list in place.
            Collections.sort(allLogsFromDatabase, recordComparator)
        }
    }

    /**
     * @return historyType record.
     */
    @Synchronized
    internal fun decideDateType(readingRecord: com.ixvinix.myBook.data.entity.ReadingRecord):
            com.ixvinix.myBook.data.entity.ReadingRecord.TimeType {
        // The checks run in a fixed order and the first match wins, so a record from today is
        // TODAY even though it also falls in this week and this month. A null or empty timestamp
        // fails every check and gives NONE, and a parse error is caught and gives NONE. The
        // helpers share dateFormat, and they are called only from here, under this instance's
        // lock.
        try {
           val timestamp = readingRecord.timestamp
           return if (isToday(timestamp)) {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.TODAY
           } else if (isYesterday(timestamp)) {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.YESTERDAY
           } else if (isThisWeek(timestamp)) {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.THIS_WEEK
           } else if (isLastWeek(timestamp)) {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.LAST_WEEK
           } else if (isThisMonth(timestamp)) {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.THIS_MONTH
           } else if (isLastMonth(timestamp)) {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.LAST_MONTH
           } else {
               com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.NONE
           }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return com.ixvinix.myBook.data.entity.ReadingRecord.TimeType.NONE
    }

    /**
     * Parses stored timestamps in the device's default time zone, using the same 14-digit pattern
     * as the sync time.
     */
    private var dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    @Throws(Exception::class)
    private fun isToday(timestamp: String?): Boolean {
        if (timestamp == null || timestamp.isEmpty()) {
            return false
        }
        val date = dateFormat.parse(timestamp)
        val dateTimeStamp = date?.time
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        val todayFirstTimeStamp = today.timeInMillis
        val todayLast = Calendar.getInstance()
        todayLast[Calendar.HOUR_OF_DAY] = 23
        todayLast[Calendar.MINUTE] = 59
        todayLast[Calendar.SECOND] = 59
        todayLast[Calendar.MILLISECOND] = 999
        val todayLastTimeStamp = todayLast.timeInMillis
        // Both ends are inclusive, covering today from 00:00:00.000 through 23:59:59.999 local
        // time.
        val todayTimeStampRange: LongRange = todayFirstTimeStamp..todayLastTimeStamp
        return dateTimeStamp != null &&
                todayTimeStampRange.contains(dateTimeStamp)
    }

    @Throws(Exception::class)
    private fun isYesterday(timestamp: String?): Boolean {
        if (timestamp == null || timestamp.isEmpty()) {
            return false
        }
        val date = dateFormat.parse(timestamp)
        val dateTimeStamp = date?.time
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        // Both bounds shift back one day after the time is set, and the shift rolls over month
        // ends, so on the 1st the range is the previous month's last day.
        today.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayFirstTimeStamp = today.timeInMillis

        val yesterdayLast = Calendar.getInstance()
        yesterdayLast[Calendar.HOUR_OF_DAY] = 23
        yesterdayLast[Calendar.MINUTE] = 59
        yesterdayLast[Calendar.SECOND] = 59
        yesterdayLast[Calendar.MILLISECOND] = 999
        yesterdayLast.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayLastTimeStamp = yesterdayLast.timeInMillis

        val yesterdayTimeStampRange: LongRange = yesterdayFirstTimeStamp..yesterdayLastTimeStamp
        return dateTimeStamp != null &&
                yesterdayTimeStampRange.contains(dateTimeStamp)
    }

    @Throws(Exception::class)
    private fun isThisWeek(timestamp: String?): Boolean {
        if (timestamp == null || timestamp.isEmpty()) {
            return false
        }
        val date = dateFormat.parse(timestamp)
        val dateTimeStamp = date?.time

        val today = Calendar.getInstance()
        // Which Sunday is picked follows the Calendar's first day of week, so where weeks start on
        // Sunday the range runs from Sunday 00:00 to Saturday 23:59:59.999.
        today[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        val thisWeekFirstTimeStamp = today.timeInMillis

        val todayLast = Calendar.getInstance()
        todayLast[Calendar.HOUR_OF_DAY] = 23
        todayLast[Calendar.MINUTE] = 59
        todayLast[Calendar.SECOND] = 59
        todayLast[Calendar.MILLISECOND] = 999
        // Setting the weekday after the time of day keeps 23:59:59.999, landing on the Saturday
        // that Calendar resolves within the current week.
        todayLast[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        val thisWeekLastTimeStamp = todayLast.timeInMillis
        val thisWeekTimeStampRange: LongRange = thisWeekFirstTimeStamp..thisWeekLastTimeStamp
        return dateTimeStamp != null &&
                thisWeekTimeStampRange.contains(dateTimeStamp)
    }

    @Throws(Exception::class)
    private fun isLastWeek(timestamp: String?): Boolean {
        if (timestamp == null || timestamp.isEmpty()) {
            return false
        }
        val date = dateFormat.parse(timestamp)
        val dateTimeStamp = date?.time

        val today = Calendar.getInstance()
        // Builds the same Sunday-to-Saturday range as isThisWeek, starting from a day seven days
        // earlier.
        today.add(Calendar.DAY_OF_MONTH, -7)
        today[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        val lastWeekFirstTimeStamp = today.timeInMillis
        val todayLast = Calendar.getInstance()
        todayLast.add(Calendar.DAY_OF_MONTH, -7)
        todayLast[Calendar.HOUR_OF_DAY] = 23
        todayLast[Calendar.MINUTE] = 59
        todayLast[Calendar.SECOND] = 59
        todayLast[Calendar.MILLISECOND] = 999
        todayLast[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        val lastWeekLastTimeStamp = todayLast.timeInMillis

        val lastWeekTimeStampRange: LongRange = lastWeekFirstTimeStamp..lastWeekLastTimeStamp
        return dateTimeStamp != null &&
                lastWeekTimeStampRange.contains(dateTimeStamp)
    }

    @Throws(Exception::class)
    private fun isThisMonth(timestamp: String?): Boolean {
        if (timestamp == null || timestamp.isEmpty()) {
            return false
        }
        val date = dateFormat.parse(timestamp)
        val dateTimeStamp = date?.time

        val today = Calendar.getInstance()
        // Starts at 00:00 on the 1st of the current month.
        today[Calendar.DAY_OF_MONTH] = 1
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        val monthFirstTimeStamp = today.timeInMillis

        val todayLast = Calendar.getInstance()
        // Moves to the next month, sets day 1 and steps back one day, which lands on the current
        // month's last day whatever its length; e.g. from the 31st of a 31-day month, adding a
        // month clamps the day, setting the 1st fixes it, and stepping back returns the 31st.
        todayLast.add(Calendar.MONTH, 1)
        todayLast[Calendar.DAY_OF_MONTH] = 1
        todayLast.add(Calendar.DAY_OF_MONTH, -1)
        todayLast[Calendar.HOUR_OF_DAY] = 23
        todayLast[Calendar.MINUTE] = 59
        todayLast[Calendar.SECOND] = 59
        todayLast[Calendar.MILLISECOND] = 999
        val monthLastTimeStamp = todayLast.timeInMillis

        val monthTimeStampRange: LongRange = monthFirstTimeStamp..monthLastTimeStamp
        return dateTimeStamp != null &&
                monthTimeStampRange.contains(dateTimeStamp)
    }

    @Throws(Exception::class)
    private fun isLastMonth(timestamp: String?): Boolean {
        if (timestamp == null || timestamp.isEmpty()) {
            return false
        }
        val date = dateFormat.parse(timestamp)
        val dateTimeStamp = date?.time

        val today = Calendar.getInstance()
        // Goes back one month, then sets day 1, so the range starts on the first day of the
        // previous month.
        today.add(Calendar.MONTH, -1)
        today[Calendar.DAY_OF_MONTH] = 1
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0
        val monthFirstTimeStamp = today.timeInMillis

        val todayLast = Calendar.getInstance()
        // The 1st of the current month minus one day is the last day of the previous month.
        todayLast[Calendar.DAY_OF_MONTH] = 1
        todayLast.add(Calendar.DAY_OF_MONTH, -1)
        todayLast[Calendar.HOUR_OF_DAY] = 23
        todayLast[Calendar.MINUTE] = 59
        todayLast[Calendar.SECOND] = 59
        todayLast[Calendar.MILLISECOND] = 999
        val monthLastTimeStamp = todayLast.timeInMillis

        val monthTimeStampRange: LongRange = monthFirstTimeStamp..monthLastTimeStamp
        return dateTimeStamp != null &&
                monthTimeStampRange.contains(dateTimeStamp)
    }

    /**
     * get reading record by download deliver id
     *
     * @param deliverId
     * @return ReadingRecord
     */
    override suspend fun getReadingRecordByDownloadDeliverId(deliverId: String): ReadingRecord? =
        withContext(Dispatchers.IO){
        // Only the first row returned for the date window is used; the book is attached by
        // deliverId, and the row skips the adult filter and the merge rules of
        // transformReadingRecord.
        val poRecords: List<com.ixvinix.myBook.data.entity.ReadingRecord?>? =
            mReadingRecordDao.queryByDeliverId(
            deliverId, UtilTools.getBeginDate(),
            UtilTools.getEndDate()
        )
            if (poRecords.isNullOrEmpty()) {
                return@withContext null
            } else {
                val record: com.ixvinix.myBook.data.entity.ReadingRecord = poRecords[0]!!
                record.book = mBookDao.query(deliverId)
                record.timeType = decideDateType(record)
                return@withContext ReadingRecordTransfer.poToVo(record)
            }
    }

    /**
     * generate reading record
     *
     * @param record
     * @return ReadingRecord
     */
    internal fun generateReadingRecord(record: JsonReadingRecordLog): com.ixvinix.myBook.data.entity.ReadingRecord {
        // Copies the JSON log entry field by field into a database entity; a null timestamp leaves
        // the entity's default in place instead of being converted.
        val readingRecord = com.ixvinix.myBook.data.entity.ReadingRecord()
        readingRecord.itemId = record.itemId
        readingRecord.itemName = record.itemName
        if (record.timestamp != null) {
            readingRecord.timestamp =
                UtilTools.convertDateToString(record.timestamp)
        }
        readingRecord.major = record.major
        readingRecord.minor = record.minor
        readingRecord.itemType = record.itemType
        readingRecord.itemImg1 = record.itemImg_1
        readingRecord.itemImg2 = record.itemImg_2
        readingRecord.itemImg3 = record.itemImg_3
        readingRecord.itemImg4 = record.itemImg_4
        readingRecord.itemImg5 = record.itemImg_5
        readingRecord.description = record.description
        // The Boolean becomes "1" or "0", the string form that getReadingBooks and the other
        // filters compare against "1".
        readingRecord.isAdult = if (record.isAdult) "1" else "0"
        readingRecord.description = record.description
        return readingRecord
    }

    /**
     * Selects the merge rule in transformReadingRecord: ALL and READING both add every reading
     * book, FREE adds donation books and TRIAL adds trial books.
     */
    enum class ReadingRecordQueryType {
        ALL, READING, FREE, TRIAL
    }
}
