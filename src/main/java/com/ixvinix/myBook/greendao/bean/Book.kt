/*
 * Holds one book record as a mutable set of mostly string-typed fields, with value equality over
 * nearly all of them and a factory that builds a record from a Video. equals and hashCode cover
 * the same set of fields, so records that compare equal also hash alike. goodsCode, objectSource,
 * showVoiceButton and openBookSourceTitle are left out of both, so changing them never changes
 * equality or hash. fromVideo copies a video's fields and takes the cover value out of the video's
 * source URL through getVideoId.
 */
package com.ixvinix.myBook.greendao.bean

import java.util.Objects

/**
 * title, status and contentGroupId are open and are read through their properties in equals and
 * hashCode, so a subclass's overridden values take part in comparison. Because equals only checks
 * that other is a Book, a subclass instance can equal a plain Book when every compared field
 * matches.
 */
open class Book {
    /**
     * Non-null fields start as "" (download_percent as "0") and nullable ones as null. equals
     * treats "" and null as different, so an empty value and a missing one never match.
     */
    var deliver_id = ""
    open var title = ""
    var authors: String? = null
    var publisher: String? = null
    var cover = ""
    var publish_date: String? = null
    var update_date: String? = null
    open var status: String? = null
    var is_read: String? = null
    var download_percent = "0"
    var deliver_date: String? = null
    var is_download_book: String? = null
     var vertical: String? = null
    var contend_id = ""
    var trial_due_date: String? = null
    var book_path: String? = null
    var book_size: String? = null
    var book_type: String? = null
     var is_group: String? = null
    var is_pushed_preview: String? = null
    var start_download_date: String? = null
    var is_trial: String? = null
    var desc: String? = null
    var last_read_time: String? = null
    var on_date: String? = null
    var purchase_date: String? = null
    var is_adult: String? = null
    var read_percent: String? = null
    var type: String? = null
    var category: String? = null
    var is_embedded_video: String? = null
    var is_provide_text: String? = null
    var is_gift: Boolean? = null
    var gift_name = ""
    var gift_picture_url = ""
    var gift_desc: String? = null
    var has_trial: Boolean? = null
    var goodsCode: String? = null
    var dpo: String? = null
    var original_price: Int? = null
    var sale_price: Int? = null
    var isDonation = false
    var download_source: String? = null

    var display_order: Int? = null
    var hot_download: Int? = null

    var has_complete_article: Boolean? = null

    var cover_path: String? = null     // 封面圖路徑

    var isSubscribed: String? = null
    var objectSource = ""
    var showVoiceButton = true
    var isVideo = false
    var isGroup = false
    var isFocus = false

    open var contentGroupId: String? = null // 訂閱套組 id
    var contentGroupSubscribed: String? = null // 是否已訂閱該訂閱套組
    var serviceCode: String? = null
    var openBookSourceTitle: String? = null

    /**
     * This field is compared with DownloadInformation's own equals and hashed with its own
     * hashCode, so Book's equality holds only as far as that class keeps the two consistent.
     */
    var downloadInformation: DownloadInformation? = null

    var isExpExpired = false

    var isIapExp = false

    var isHdPdf = false

    /**
     * Returns true at once on identity, then requires a Book and compares each listed property
     * with ==, which is null-safe: two nulls match, and null against any value does not. The cheap
     * boolean checks come first, so most mismatches on them stop before the string comparisons.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is Book &&
                other.isDonation == isDonation &&
                other.isVideo == isVideo &&
                other.isGroup == isGroup &&
                other.isFocus == isFocus &&
                other.isExpExpired == isExpExpired &&
                other.isIapExp == isIapExp &&
                other.deliver_id == deliver_id &&
                other.title == title &&
                other.type == type &&
                other.category == category &&
                other.cover == cover &&
                other.is_read == is_read &&
                other.last_read_time == last_read_time &&
                other.is_download_book == is_download_book &&
                other.cover_path == cover_path &&
                other.purchase_date == purchase_date &&
                other.publisher == publisher &&
                other.authors == authors &&
                other.is_trial == is_trial &&
                other.download_percent == download_percent &&
                other.contend_id == contend_id &&
                other.update_date == update_date &&
                other.vertical == vertical &&
                other.trial_due_date == trial_due_date &&
                other.book_path == book_path &&
                other.book_size == book_size &&
                other.book_type == book_type &&
                other.is_group == is_group &&
                other.is_pushed_preview == is_pushed_preview &&
                other.publish_date == publish_date &&
                other.status == status &&
                other.start_download_date == start_download_date &&
                other.desc == desc &&
                other.deliver_date == deliver_date &&
                other.on_date == on_date &&
                other.read_percent == read_percent &&
                other.display_order == display_order &&
                other.is_adult == is_adult &&
                other.hot_download == hot_download &&
                other.is_embedded_video == is_embedded_video &&
                other.is_provide_text == is_provide_text &&
                other.original_price == original_price &&
                other.sale_price == sale_price &&
                other.is_gift == is_gift &&
                other.gift_name == gift_name &&
                other.gift_picture_url == gift_picture_url &&
                other.gift_desc == gift_desc &&
                other.has_trial == has_trial &&
                other.dpo == dpo &&
                other.download_source == download_source &&
                other.has_complete_article == has_complete_article &&
                other.serviceCode == serviceCode &&
                other.contentGroupId == contentGroupId &&
                other.contentGroupSubscribed == contentGroupSubscribed &&
                other.downloadInformation == downloadInformation &&
                other.isSubscribed == isSubscribed &&
                other.isHdPdf == isHdPdf
    }

    override fun hashCode(): Int {
        // Objects.hash boxes every listed value into an array and combines their hash codes, with
        // null counting as 0. Any field added here must also be compared in equals, otherwise two
        // equal books could hash differently and be lost in hash-based collections.
        return Objects.hash(
                deliver_id,
                title,
                type,
                category,
                cover,
                is_read,
                last_read_time,
                is_download_book,
                cover_path,
                purchase_date,
                publisher,
                authors,
                is_trial,
                download_percent,
                contend_id,
                update_date,
                vertical,
                trial_due_date,
                book_path,
                book_size,
                book_type,
                is_group,
                is_pushed_preview,
                publish_date,
                status,
                start_download_date,
                desc,
                deliver_date,
                on_date,
                read_percent,
                display_order,
                is_adult,
                hot_download,
                is_embedded_video,
                is_provide_text,
                original_price,
                sale_price,
                is_gift,
                gift_name,
                gift_picture_url,
                gift_desc,
                has_trial,
                dpo,
                download_source,
                has_complete_article,
                isDonation,
                serviceCode,
                contentGroupId,
                contentGroupSubscribed,
                downloadInformation,
                isVideo,
                isGroup,
                isFocus,
                isSubscribed,
                isExpExpired,
                isIapExp,
                isHdPdf)
    }

    companion object {
        /**
         * Marks the result as a video with isVideo true, isGroup false, null status and
         * contentGroupId, display_order and hot_download 0, and is_download_book "0".
         * video.source_url must be non-null, because !! throws NullPointerException otherwise.
         */
        fun fromVideo(video: Video): Book {
            var book = Book()
            // For example, a source_url ending in "watch?v=abc123&t=10" yields "abc123", which
            // becomes the cover. A URL with no v parameter leaves cover as "".
            val videoId = getVideoId(video.source_url!!, "v")
            book.deliver_id = video.video_id
            book.cover = videoId ?: ""
            book.title = video.video_name
            book.authors = video.author
            book.publisher = video.publisher
            book.contentGroupId = null
            book.isGroup = false
            book.isVideo = true
            book.status = null
            book.display_order = 0
            book.publish_date = video.publish_date
            book.hot_download = 0
            book.deliver_date = video.modified_date
            // A null last_read_time becomes "", so a video-built record never has a null value
            // here.
            book.last_read_time = video.last_read_time ?: ""
            book.is_download_book = "0"
            return book
        }

        // Returns the value of the given query parameter in the url, or null if absent
        private fun getVideoId(url: String, key: String): String? {
            var keyId: String? = null
            // The question mark is escaped because split takes a regex. dropLastWhile removes
            // trailing empty pieces, so "page?" gives a single piece and the method returns null.
            // Only the piece after the first "?" is scanned, and text after any second "?" is
            // ignored.
            val firstSplit = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (firstSplit.size <= 1)
                return keyId
            val secondSplit = firstSplit[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in secondSplit) {
                // A pair such as "v=" becomes just ["v"] once the empty tail is dropped, so it
                // fails the size check and is skipped. "v=a=b" yields "a". The key match is exact
                // and case-sensitive, and the value is not URL-decoded.
                val thirdSplit = i.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (thirdSplit.size > 1 && thirdSplit[0] == key) {
                    keyId = thirdSplit[1]
                    // Stopping here means the first occurrence wins when the key appears more than
                    // once in the query.
                    break
                }
            }
            return keyId
        }
    }


}
