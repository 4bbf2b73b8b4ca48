/*
 * Builds MonthlyServiceBook items from three kinds of source: a content group, a single book, or a
 * video. The item is a Book subtype that also carries a child book list, a content group id, a
 * service name and a video id. Each factory copies display fields from its source and stamps the
 * given service code onto the result, and the group and book factories also stamp the service name
 * and the subscription and expiry flags. A group with more than one book becomes a group item
 * titled by the group name, while a group of zero or one book takes its title and reading state
 * from its first book. The video factory marks the item as a video and puts a URL query value in
 * the cover field.
 */
package com.ixvinix.myBook.bean

import android.text.TextUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.Video

class MonthlyServiceBook : Book() {

    /**
     * Child books of a group item: a copy of the group's list from the group factory, null from
     * the book and video factories.
     */
    var books: List<Book>? = null
    /**
     * Overrides the parent property with a plain backing field; null for single-book and video
     * items.
     */
    override var contentGroupId: String? = null
    var monthlyServiceName: String? = null
    /**
     * Set only by the video factory, from the video's id.
     */
    var videoId: String? = null

    companion object {
        /**
         * Converts a content group into one item, and the result is a group only when more than
         * one book is present. Example: a group with 3 books gets isGroup true, the group name as
         * title and an empty deliver_id, while a group with 1 book takes that book's title, status
         * and deliver_id.
         */
        fun transMonthlyServiceBook(contentGroup: ContentGroup, serviceCode: String?, serviceName: String?, isSubscribed: String?,exExpired:Boolean,iapExp: Boolean): MonthlyServiceBook {
            val monthlyServiceBook = MonthlyServiceBook()
            val bookList = contentGroup.bookList
            val books = ArrayList<Book>() //要確保BookList不是,null
            if (bookList != null) {
                books.addAll(bookList)
            }

            // Filled from the first book or from defaults below; all but isHdPdf reach the result
            // only in the single-book branch, while isHdPdf is applied in every case.
            val download_percent: String?
            val deliver_id: String?
            val content_title: String
            val status: String?
            val is_read: String?
            val isHdPdf : Boolean

            // The first book supplies cover, dates, authors and status even when the group holds
            // several books.
            if (books != null && books.size > 0 && books[0] != null) {
                val firstBook = books[0]
                monthlyServiceBook.cover = firstBook.cover
                monthlyServiceBook.publish_date = firstBook.publish_date
                monthlyServiceBook.hot_download = firstBook.hot_download
                monthlyServiceBook.deliver_date = firstBook.deliver_date
                monthlyServiceBook.last_read_time = firstBook.last_read_time
                monthlyServiceBook.is_download_book = firstBook.is_download_book
                monthlyServiceBook.start_download_date = firstBook.start_download_date

                monthlyServiceBook.authors = firstBook.authors
                monthlyServiceBook.status = firstBook.status

                monthlyServiceBook.vertical =firstBook.vertical

                download_percent = firstBook.download_percent
                deliver_id = firstBook.deliver_id
                content_title = firstBook.title
                status = firstBook.status
                is_read = firstBook.is_read
                isHdPdf = firstBook.isHdPdf
            } else {
                monthlyServiceBook.publish_date = ""
                monthlyServiceBook.hot_download = 0
                monthlyServiceBook.deliver_date = ""
                monthlyServiceBook.last_read_time = ""
                monthlyServiceBook.is_download_book = "0"
                download_percent = null
                deliver_id = ""
                content_title = ""
                status = "UNDOWNLOADED"
                is_read = ""
                isHdPdf = false
            }

            monthlyServiceBook.display_order = contentGroup.dpo
            monthlyServiceBook.serviceCode = serviceCode
            monthlyServiceBook.monthlyServiceName = serviceName
            monthlyServiceBook.books = books
            monthlyServiceBook.contentGroupId = contentGroup.content_group_id
            // With several books the title falls back to an empty string when the group has no
            // name, and deliver_id is cleared.
            if (books.size > 1) {
                monthlyServiceBook.isGroup = true
                monthlyServiceBook.title = contentGroup.group_name ?: ""
                monthlyServiceBook.deliver_id = ""
            } else {
                monthlyServiceBook.isGroup = false
                monthlyServiceBook.title = content_title
                monthlyServiceBook.status = status
                monthlyServiceBook.deliver_id = deliver_id
                monthlyServiceBook.is_read = is_read
                // A missing download percentage becomes "0".
                monthlyServiceBook.download_percent = if (download_percent == null) "0" else download_percent
                if (books != null && books.size > 0) {
                    try {
                       // Reads read_percent from the group's own list; any exception is printed
                       // and leaves read_percent unchanged, and a null value is not copied.
                       var  groupBookList = contentGroup.bookList
                        if (groupBookList == null || groupBookList.isEmpty())
                            groupBookList = null
                        if(groupBookList != null) {
                            val read_percent = groupBookList.get(0).read_percent
                            if (read_percent != null)
                                monthlyServiceBook.read_percent = read_percent
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            // Set for every group, so an empty group yields "0".
            monthlyServiceBook.is_provide_text = isProvideTextInThisGroup(books)
            // When the group's list is null, is_embedded_video is left unset rather than set to
            // "0".
            if (contentGroup.bookList != null) {
                val embeddedVideo = isEmbeddedVideoInThisGroup(books)
                monthlyServiceBook.is_embedded_video = embeddedVideo
            }

            monthlyServiceBook.isSubscribed = isSubscribed
            monthlyServiceBook.isExpExpired = exExpired
            monthlyServiceBook.isIapExp = iapExp
            monthlyServiceBook.isHdPdf = isHdPdf

            return monthlyServiceBook
        }


        /**
         * Returns "1" as soon as any book has is_provide_text exactly "1", else "0"; null books
         * and null or empty values are skipped.
         */
        private fun isProvideTextInThisGroup(books: List<Book>): String {
            for (book in books) {
                if (book != null && !TextUtils.isEmpty(book.is_provide_text)) {
                    if ("1" == book.is_provide_text) {
                        return "1"
                    }
                }
            }
            return "0"
        }

        /**
         * Same scan as the text check, applied to is_embedded_video.
         */
        private fun isEmbeddedVideoInThisGroup(books: List<Book>): String {
            for (book in books) {
                if (book != null && book.is_embedded_video != null) {
                    if ("1" == book.is_embedded_video) {
                        return "1"
                    }
                }
            }
            return "0"
        }

        /**
         * Wraps one book as a non-group item with no child list or group id, returning null for a
         * null book.
         */
        fun transMonthlyServiceBook(book: Book?, serviceCode: String?, serviceName: String?, isSubscribed: String?,exExpired:Boolean,iapExp: Boolean): MonthlyServiceBook? {
            if (book == null) return null
            val monthlyServiceBook = MonthlyServiceBook()
            monthlyServiceBook.cover = book.cover
            monthlyServiceBook.title = book.title
            monthlyServiceBook.authors = book.authors
            monthlyServiceBook.category = book.category
            monthlyServiceBook.books = null
            monthlyServiceBook.contentGroupId = null
            monthlyServiceBook.contend_id = book.contend_id
            monthlyServiceBook.isGroup = false
            monthlyServiceBook.is_provide_text = book.is_provide_text
            monthlyServiceBook.is_embedded_video = book.is_embedded_video
            monthlyServiceBook.deliver_id = book.deliver_id
            monthlyServiceBook.status = book.status
            monthlyServiceBook.display_order = book.display_order
            monthlyServiceBook.publish_date = book.publish_date
            monthlyServiceBook.hot_download = book.hot_download
            monthlyServiceBook.deliver_date = book.deliver_date
            // Converted with toString, so a null read_percent becomes the text "null" instead of
            // staying null.
            monthlyServiceBook.read_percent = book.read_percent.toString()
            monthlyServiceBook.last_read_time = book.last_read_time
            monthlyServiceBook.download_percent = book.download_percent
            monthlyServiceBook.is_download_book = book.is_download_book
            monthlyServiceBook.start_download_date = book.start_download_date
            monthlyServiceBook.serviceCode = serviceCode
            monthlyServiceBook.monthlyServiceName = serviceName
            monthlyServiceBook.isSubscribed = isSubscribed
            monthlyServiceBook.isExpExpired = exExpired
            monthlyServiceBook.isIapExp = iapExp

            monthlyServiceBook.is_trial = book.is_trial
            monthlyServiceBook.book_type = book.book_type

            monthlyServiceBook.is_read = book.is_read
            monthlyServiceBook.vertical = book.vertical
            monthlyServiceBook.isHdPdf = book.isHdPdf

            return monthlyServiceBook
        }



        /**
         * Returns the value of the first query parameter named videoIdToken, or null when there is
         * no query or no match. Example: for "x?a=1&v=abc" and token "v", splitting on "?" gives
         * "x" and "a=1&v=abc", the pairs are "a=1" and "v=abc", and "abc" is returned. Only text
         * between the first and second "?" is searched. A pair with an empty value such as "v=" is
         * skipped, because dropping the trailing empty piece leaves one token. For "v=a=b" the
         * result is "a".
         */
        private fun getVideoId(url: String, videoIdToken: String): String? {
            val splitTokens = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (splitTokens.size > 1) {
                val parameterTokens =  splitTokens[1].split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                for (j in parameterTokens.indices) {
                        val valueTokens = parameterTokens[j].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (valueTokens.size > 1) {
                            if (valueTokens[0] == videoIdToken) {
                                return valueTokens[1]
                            }
                        }
                }
            }
            return null
        }

        /**
         * Builds a video item; source_url must be non-null or the !! throws a
         * NullPointerException.
         */
        fun transMonthlyServiceBook(video: Video,monthlyServiceCode: String): MonthlyServiceBook {

            val monthlyServiceBook = MonthlyServiceBook()
            // The cover field holds the URL's v parameter, or an empty string when it is absent.
            monthlyServiceBook.cover = getVideoId(video.source_url!!, "v") ?: ""
            monthlyServiceBook.title = video.video_name
            monthlyServiceBook.authors = video.author
            monthlyServiceBook.publisher = video.publisher
            monthlyServiceBook.books = null
            monthlyServiceBook.contentGroupId = null

            monthlyServiceBook.isGroup = false
            monthlyServiceBook.isVideo = true

            monthlyServiceBook.deliver_id  = ""

            monthlyServiceBook.videoId = video.video_id
            monthlyServiceBook.status = null
            // Video items use fixed values: display order 0, zero hot_download and "0" for
            // is_download_book.
            monthlyServiceBook.display_order = 0
            monthlyServiceBook.publish_date = video.publish_date
            monthlyServiceBook.hot_download = 0
            monthlyServiceBook.deliver_date = video.modified_date
            // A missing last read time becomes an empty string.
            monthlyServiceBook.last_read_time = if (video.last_read_time == null) "" else video.last_read_time
            monthlyServiceBook.is_download_book = "0"

            monthlyServiceBook.serviceCode = monthlyServiceCode

            return monthlyServiceBook
        }

    }

}
