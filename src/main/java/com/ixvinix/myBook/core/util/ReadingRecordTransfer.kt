/*
 * Builds reading-record beans from reading-record entities, and builds reading-record entities
 * from books or videos. poToVo copies the scalar fields, maps the time type to the bean's type
 * enum, and hands the nested book, video and monthly services to their own transfers, all on the
 * Default dispatcher. The two convertFrom methods fill an entity tagged "book" or "video" and put
 * one image into all five image slots. voToPo is not overridden, so the interface default applies.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.ReadingRecord
import com.ixvinix.myBook.data.entity.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReadingRecordTransfer : PoVoTransfer<ReadingRecord, com.ixvinix.myBook.greendao.bean.ReadingRecord> {

    override suspend fun poToVo(po: ReadingRecord): com.ixvinix.myBook.greendao.bean.ReadingRecord =
        withContext(Dispatchers.Default) {
            com.ixvinix.myBook.greendao.bean.ReadingRecord().also { vo ->
                vo.id = po.id.toLong()
                // Nested objects are converted only when present. A null book, video or monthly
                // services leaves the matching bean field null.
                vo.book = po.book?.let { BookTransfer.poToVo(it) }
                vo.description = po.description
                vo.is_adult = po.isAdult
                vo.item_id = po.itemId
                vo.item_img_1 = po.itemImg1
                vo.item_img_2 = po.itemImg2
                vo.item_img_3 = po.itemImg3
                vo.item_img_4 = po.itemImg4
                vo.item_img_5 = po.itemImg5
                vo.item_name = po.itemName
                vo.item_type = po.itemType
                vo.major = po.major
                vo.minor = po.minor
                vo.monthlyServices = po.monthlyServices?.let { MonthlyServiceTransfer.poToVo(it) }
                vo.timestamp = po.timestamp
                vo.type = transReadingRecordType(po.timeType)
                vo.video = po.video?.let { VideoTransfer.poToVo(it) }
            }
        }

    /**
     * One-to-one mapping. Because the when is exhaustive, adding a TimeType constant stops
     * compilation until a case for it is added here.
     */
    internal fun transReadingRecordType(type: ReadingRecord.TimeType): com.ixvinix.myBook.greendao.bean.ReadingRecord.Type {
        return when (type) {
            ReadingRecord.TimeType.TODAY -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.TODAY
            ReadingRecord.TimeType.YESTERDAY -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.YESTERDAY
            ReadingRecord.TimeType.THIS_WEEK -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.THIS_WEEK
            ReadingRecord.TimeType.LAST_WEEK -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.LAST_WEEK
            ReadingRecord.TimeType.THIS_MONTH -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.THIS_MONTH
            ReadingRecord.TimeType.LAST_MONTH -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.LAST_MONTH
            ReadingRecord.TimeType.NONE -> com.ixvinix.myBook.greendao.bean.ReadingRecord.Type.NONE
        }
    }

    fun convertFromBook(book: Book): ReadingRecord {
        return ReadingRecord().apply {
            itemId = book.deliverId
            itemName = book.title
            // Books whose isRead equals "1" use their last read time. Any other value, including
            // null, falls back to the download start date.
            if (book.isRead != null && book.isRead == "1") {
                timestamp = book.lastReadTime
            } else {
                timestamp = book.startDownloadDate
            }
            itemType = "book"
            itemImg1 = book.cover
            itemImg2 = book.cover
            itemImg3 = book.cover
            itemImg4 = book.cover
            itemImg5 = book.cover
            description = book.desc
            this.book = book
        }
    }

    fun convertFromVideo(video: Video): ReadingRecord {
        // Split the source URL on "v=" / "v'=", dropping trailing empty parts
        val parts = video.sourceUrl?.split(Regex("v'?="))?.dropLastWhile { it.isEmpty() }
        return ReadingRecord().apply {
            itemId = video.videoId
            itemName = video.videoName
            timestamp = video.lastReadTime
            itemType = "video"
            description = video.description
            // Example: a source URL ending in "watch?v=abc" splits into the text before the marker
            // and "abc", so index 1 gives "abc". A URL without the marker, or a null URL, leaves
            // every image slot null.
            itemImg1 = parts?.getOrNull(1)
            itemImg2 = parts?.getOrNull(1)
            itemImg3 = parts?.getOrNull(1)
            itemImg4 = parts?.getOrNull(1)
            itemImg5 = parts?.getOrNull(1)
            this.video = video
        }
    }
}
