/*
 * Maps book records between the local Book entity, the greenDAO Book bean, three JSON response
 * types and the Ebook API model. poToVo and voToPo copy fields one by one in either direction on
 * Dispatchers.Default, and turn the group flag between a Boolean and a "1"/"0" string. The JSON
 * and Ebook paths first choose or create a target object, and new objects start with status
 * "UNDOWNLOADED". They then pass each source type to setPO or setVO as one long positional
 * argument list, where null means the source has no value. Those two setters keep local reading
 * state, overwrite many descriptive fields only when the source value is non-empty, and get the
 * book type and trial flag from the deliver ID and body-type code through BookBodyType.
 */
package com.ixvinix.myBook.core.util

import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.mybook.api.bean.Ebook
import com.ixvinix.mybook.api.bean.JsonBook
import com.ixvinix.mybook.api.bean.JsonBookProfile
import com.ixvinix.mybook.api.bean.JsonBookProfileCover
import com.ixvinix.mybook.api.bean.JsonMyBookCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Object for converting book-related data between different formats
 * (PO, VO, JSON, API domain models, etc.)
 */
object BookTransfer : PoVoTransfer<Book, com.ixvinix.myBook.greendao.bean.Book> {

    /**
     * Converts the entities in list order by awaiting poToVo once per element, so the result has
     * the same size and order as pos. An empty list gives an empty ArrayList. Each inner call
     * switches to Dispatchers.Default again, and that is already the current dispatcher here.
     */
    suspend fun poToVos(pos: List<Book>): ArrayList<com.ixvinix.myBook.greendao.bean.Book> =
        withContext(Dispatchers.Default) {
            val list = ArrayList<com.ixvinix.myBook.greendao.bean.Book>()
            pos.forEach { book ->
                list.add(poToVo(book))
            }
            list
        }

    /**
     * Copies each entity field into a fresh bean. Nullable entity strings get fallbacks: title,
     * cover, contend id, gift name and gift picture URL become "", downloadPercent becomes "0",
     * and isHdPdf becomes false. All other values pass through unchanged.
     */
    override suspend fun poToVo(po: Book): com.ixvinix.myBook.greendao.bean.Book =
        withContext(Dispatchers.Default) {
            val newBook = com.ixvinix.myBook.greendao.bean.Book()
            po.let {
                newBook.deliver_id = it.deliverId
                newBook.title = it.title ?: ""
                newBook.type = it.type
                newBook.category = it.category
                newBook.cover = it.cover ?: ""
                newBook.is_read = it.isRead
                newBook.last_read_time = it.lastReadTime
                newBook.is_download_book = it.isDownloadBook
                newBook.cover_path = it.coverPath
                newBook.purchase_date = it.purchaseDate
                newBook.publisher = it.publisher
                newBook.authors = it.authors
                newBook.is_trial = it.isTrial
                newBook.download_percent = it.downloadPercent ?: "0"
                newBook.contend_id = it.contendId ?: ""
                newBook.update_date = it.updateDate
                newBook.vertical = it.vertical
                newBook.trial_due_date = it.trialDueDate
                newBook.book_path = it.bookPath
                newBook.book_size = it.bookSize
                newBook.book_type = it.bookType
                // The entity holds the group flag as a Boolean and the bean holds it as a string,
                // so true becomes "1" and false becomes "0". voToPo reverses this mapping.
                newBook.is_group = if (it.isGroup) "1" else "0"
                newBook.is_pushed_preview = it.isPushedPreview
                newBook.publish_date = it.publishDate
                newBook.status = it.status
                newBook.start_download_date = it.startDownloadDate
                newBook.desc = it.desc
                newBook.deliver_date = it.deliverDate
                newBook.on_date = it.onDate
                newBook.read_percent = it.readPercent
                newBook.display_order = it.displayOrder
                newBook.is_adult = it.isAdult
                newBook.hot_download = it.hotDownload
                newBook.is_embedded_video = it.isEmbeddedVideo
                newBook.is_provide_text = it.isProvideText
                newBook.original_price = it.originalPrice
                newBook.sale_price = it.salePrice
                newBook.is_gift = it.isGift
                newBook.gift_name = it.giftName ?: ""
                newBook.gift_picture_url = it.giftPictureUrl ?: ""
                newBook.gift_desc = it.giftDesc
                newBook.has_trial = it.hasTrial
                newBook.dpo = it.dpo
                newBook.download_source = it.downloadSource
                newBook.has_complete_article = it.hasCompleteArticle
                newBook.isHdPdf = it.isHdPdf ?: false
                newBook.goodsCode = it.goodsCode
                newBook.showVoiceButton = it.showVoiceButton
            }
            newBook
        }

    /**
     * The inverse of poToVo. Values are copied without fallbacks. objectSource is copied only in
     * this direction, because poToVo never writes it onto the bean.
     */
    override suspend fun voToPo(vo: com.ixvinix.myBook.greendao.bean.Book): Book =
        withContext(Dispatchers.Default) {
            // deliverId is a constructor argument, so the key is fixed before the other fields are
            // copied.
            val book = Book(deliverId = vo.deliver_id)
            vo.let {
                book.title = it.title
                book.type = it.type
                book.category = it.category
                book.cover = it.cover
                book.isRead = it.is_read
                book.lastReadTime = it.last_read_time
                book.isDownloadBook = it.is_download_book
                book.coverPath = it.cover_path
                book.purchaseDate = it.purchase_date
                book.publisher = it.publisher
                book.authors = it.authors
                book.isTrial = it.is_trial
                book.downloadPercent = it.download_percent
                book.contendId = it.contend_id
                book.updateDate = it.update_date
                book.vertical = it.vertical
                book.trialDueDate = it.trial_due_date
                book.bookPath = it.book_path
                book.bookSize = it.book_size
                book.bookType = it.book_type
                // Only the exact string "1" gives true. "0", null or any other text gives false,
                // so "true" gives false.
                book.isGroup = it.is_group == "1"
                book.isPushedPreview = it.is_pushed_preview
                book.publishDate = it.publish_date
                book.status = it.status
                book.startDownloadDate = it.start_download_date
                book.desc = it.desc
                book.deliverDate = it.deliver_date
                book.onDate = it.on_date
                book.readPercent = it.read_percent
                book.displayOrder = it.display_order
                book.isAdult = it.is_adult
                book.hotDownload = it.hot_download
                book.isEmbeddedVideo = it.is_embedded_video
                book.isProvideText = it.is_provide_text
                book.originalPrice = it.original_price
                book.salePrice = it.sale_price
                book.isGift = it.is_gift
                book.giftName = it.gift_name
                book.giftPictureUrl = it.gift_picture_url
                book.giftDesc = it.gift_desc
                book.hasTrial = it.has_trial
                book.dpo = it.dpo
                book.downloadSource = it.download_source
                book.hasCompleteArticle = it.has_complete_article
                book.objectSource = it.objectSource
                book.isHdPdf = it.isHdPdf
                book.goodsCode = it.goodsCode
                book.showVoiceButton = it.showVoiceButton
            }
            book
        }

    /**
     * Convert any book JSON object to Book PO
     */
    fun jsonToBookPO(json: Any, book: Book?): Book? {
        // Chooses the target. A passed-in book is reused and changed in place. Otherwise a new
        // entity starts with status "UNDOWNLOADED", and that non-empty status keeps setPO from
        // running its empty-status reset block.
        val newBook = if (json is JsonBook) {
            book ?: Book(deliverId = json.deliverId.orEmpty()).apply {
                status = "UNDOWNLOADED"
                showVoiceButton = json.showVoiceButton
            }
        } else if (json is JsonMyBookCase) {
            book ?: Book(deliverId = json.deliverId.orEmpty()).apply {
                status = "UNDOWNLOADED"
                showVoiceButton = json.showVoiceButton
            }
        } else {
            // setPO never writes deliverId, so a new Book built from a JsonBookProfile takes its
            // deliverId here, and any other type keeps the empty key.
            book ?: Book(deliverId = (json as? JsonBookProfile)?.deliverId.orEmpty()).apply {
                status = "UNDOWNLOADED"
            }
        }
        // On success this returns the same instance as newBook. If setPO throws, for example on a
        // non-numeric dpo or price, it returns null, and a passed-in book may be left partly
        // updated.
        return jsonToBookPOImpl(json, newBook)
    }

    /**
     * Convert any book JSON object to Book VO
     */
    fun jsonToBookVO(json: Any, book: com.ixvinix.myBook.greendao.bean.Book?): com.ixvinix.myBook.greendao.bean.Book? {
        // Unlike jsonToBookPO, the new bean needs no key up front, because setVO writes deliver_id
        // itself and uses "" for null.
        val newBook = book ?: com.ixvinix.myBook.greendao.bean.Book().apply {
            status = "UNDOWNLOADED"
        }
        // Any exception from setVO is printed and makes the result null. By then, a passed-in bean
        // may already hold some of the new values.
        try {
            // A json of any other type matches no branch. The bean is then returned untouched,
            // apart from the status set on a newly created one.
            when (json) {
                is JsonBookProfile -> {
                    val p: JsonBookProfile = json
                   setVO(
                        newBook,
                        p.deliverId,
                        p.author,
                        p.bodyTypeCode,
                        p.categories,
                        p.contentId,
                        p.coverImg,
                        p.coverList,
                        p.deliverDate,
                        p.onDate,
                        p.desc,
                        p.dpo,
                        p.isAdult,
                        p.isEmbeddedVideo,
                        p.isProvideText,
                        p.publishDate,
                        p.publisher,
                        null,
                        p.title,
                        p.ebookType,
                        p.updateDate,
                        p.vertical,
                        p.isHasTrial,
                        null,
                        p.originalPrice,
                        p.salePrice,
                        p.isHasGift,
                        p.giftName,
                        p.giftImg,
                        p.giftDesc,
                        p.isHasCompleteArticle,
                        null,
                        null,
                        p.showVoiceButton

                    )
                }
                is JsonMyBookCase -> {
                    // The bookcase record supplies no cover list, dates, trial, price or gift
                    // data, so those arguments are null and setVO leaves the matching fields
                    // alone. Provide-text is forced to false. Of the three JSON types, only this
                    // one supplies purchaseDate.
                    val m: JsonMyBookCase = json
                    setVO(
                        newBook,
                        m.deliverId,
                        m.author,
                        m.bodyTypeCode,
                        m.categories,
                        m.contentId,
                        m.cover,
                        null,
                        null,
                        null,
                        m.desc,
                        m.dpo,
                        m.isAdult,
                        m.isEmbeddedVideo,
                        false,
                        m.publishDate,
                        m.publisher,
                        m.purchaseDate,
                        m.title,
                        m.ebookType,
                        m.updateDate,
                        m.vertical,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        m.isHasCompleteArticle,
                        null,
                        null,
                        m.showVoiceButton

                    )
                }
                is JsonBook -> {

                    // JsonBook prices go through toString so that setVO can parse them back as
                    // base-10 integers. A null price stays null and leaves the bean's price
                    // unchanged.
                    val b: JsonBook = json
                    setVO(
                        newBook,
                        b.deliverId,
                        b.author,
                        b.bodyTypeCode,
                        b.categories,
                        b.contentId,
                        b.cover,
                        null,
                        b.deliverDate,
                        b.onDate,
                        b.desc,
                        b.dpo,
                        b.isAdult,
                        b.isEmbeddedVideo,
                        b.isProvideText,
                        b.publishDate,
                        b.publisher,
                        null,
                        b.title,
                        b.ebookType,
                        b.updateDate,
                        b.vertical,
                        null,
                        b.hotDownloads,
                        b.originalPrice?.toString(),
                        b.salePrice?.toString(),
                        b.isGift,
                        b.giftName,
                        b.giftPictureUrl,
                        b.giftDesc,
                        b.isHasCompleteArticle,
                        b.isHdPdf,
                        b.goodsCode,
                        b.showVoiceButton

                    )
                }
            }
            return newBook
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Convert greendao.bean.Book (VO) to JsonBookProfile
     */
    fun transBookVOToJsonBookProfile(book: com.ixvinix.myBook.greendao.bean.Book): JsonBookProfile {
        // Builds an API-shaped profile from a bean. The flags the bean holds as strings become
        // true only for the exact value "1".
        return JsonBookProfile().apply {
            // Only the exact string "1" counts as true, and any other value gives false.
            isAdult = book.is_adult == "1"
            author = book.authors
            bookType = book.book_type
            // The body type code is the last three characters of the deliver ID, so "X00001" gives
            // "001". The deliver ID must therefore have at least three characters.
            bodyTypeCode = book.deliver_id.substring(book.deliver_id.length - 3, book.deliver_id.length)
            // is_trial is worked out again from the deliver ID and written back into the passed
            // bean, so calling this method changes its input.
            val isBookTrial: Boolean = BookBodyType.isTrial(book.deliver_id)
            book.is_trial = if (isBookTrial) "1" else "0"
            categories = null
            contentId = book.contend_id
            coverImg = book.cover
            desc = book.desc
            deliverDate = book.deliver_date
            deliverId = book.deliver_id
            this.dpo = book.dpo
            ebookType = book.type
            isEmbeddedVideo = book.is_embedded_video == "1"
            offDate = book.trial_due_date
            onDate = book.on_date
            publishDate = book.publish_date
            publisher = book.publisher
            status = book.status
            title = book.title
            updateDate = book.update_date
            vertical = book.vertical
            // A missing price becomes "0", and a sale price of 120 becomes "120".
            originalPrice = book.original_price?.toString() ?: "0"
            salePrice = book.sale_price?.toString() ?: "0"
            // The gift and trial flags are copied only when the bean has them, so otherwise the
            // profile keeps its own default.
            if (book.is_gift != null) {
                isHasGift = book.is_gift!!
            }
            giftName = book.gift_name
            giftImg = book.gift_picture_url
            giftDesc = book.gift_desc
            this.dpo = book.dpo
            // extension is filled only when BookBodyType knows the code taken from the deliver ID.
            BookBodyType.getItemByCode(bodyTypeCode)?.let { extension = it.extension }
            if (book.has_trial != null) {
                isHasTrial = book.has_trial!!
            }
            downloadSource = book.download_source
            isHasCompleteArticle = book.has_complete_article ?: false
            // download_percent is a string. Null, or text that does not parse as a float, becomes
            // 0f, so "45.5" gives 45.5f and "abc" gives 0f.
            downloadPercentage = book.download_percent?.toFloatOrNull() ?: 0f
        }
    }

    /**
     * Convert EBook API model to Book PO
     */
    fun eBookToBook(eBook: Ebook): Book {
        // Unlike the JSON paths, nothing here catches exceptions, so a failure inside setPO
        // reaches the caller.
        val book = Book(
            deliverId = eBook.deliverId
        ).apply {
            status = "UNDOWNLOADED"
        }
        // The cover URL comes from index 4 of eBook.cover, so the list needs at least five
        // entries. dpo is turned into its string form so that setPO can parse it back into
        // displayOrder. The trial, hot-download, price, gift-flag, gift-image, complete-article,
        // HD and goods-code arguments are null, so those entity fields keep their current values.
        setPO(
            book,
            eBook.deliverId,
            eBook.author,
            eBook.bodyTypeCode,
            eBook.categories,
            eBook.contentId,
            eBook.cover[4].imgUrl,
            null,
            eBook.deliverDate,
            eBook.onDate,
            eBook.desc,
            java.lang.String.valueOf(eBook.dpo),
            eBook.adult,
            eBook.embeddedVideo,
            eBook.provideText,
            eBook.publishDate,
            eBook.publisher,
            null,
            eBook.title,
            eBook.ebookType,
            eBook.updateDate,
            eBook.vertical,
            null,
            null,
            null,
            null,
            null,
            eBook.giftName,
            null,
            eBook.giftDesc,
            null,
            null,
            null,
            eBook.showVoiceButton

        )
        return book
    }

    /**
     * Dispatches on the runtime JSON type to setPO. Each branch uses the same positional arguments
     * as the matching branch of jsonToBookVO. Exceptions are logged through LogUtils and give
     * null.
     */
    private fun jsonToBookPOImpl(json: Any, book: Book): Book? {
        try {
            // Any other json type matches no branch. The book is then returned with only the
            // defaults chosen in jsonToBookPO.
            when (json) {
                is JsonBookProfile -> setPO(
                    book,
                    json.deliverId,
                    json.author,
                    json.bodyTypeCode,
                    json.categories,
                    json.contentId,
                    json.coverImg,
                    json.coverList,
                    json.deliverDate,
                    json.onDate,
                    json.desc,
                    json.dpo,
                    json.isAdult,
                    json.isEmbeddedVideo,
                    json.isProvideText,
                    json.publishDate,
                    json.publisher,
                    null,
                    json.title,
                    json.ebookType,
                    json.updateDate,
                    json.vertical,
                    json.isHasTrial,
                    null,
                    json.originalPrice,
                    json.salePrice,
                    json.isHasGift,
                    json.giftName,
                    json.giftImg,
                    json.giftDesc,
                    json.isHasCompleteArticle,
                    null,
                    null,
                    json.showVoiceButton

                )
                is JsonMyBookCase -> setPO(
                    book,
                    json.deliverId,
                    json.author,
                    json.bodyTypeCode,
                    json.categories,
                    json.contentId,
                    json.cover,
                    null,
                    null,
                    null,
                    json.desc,
                    json.dpo,
                    json.isAdult,
                    json.isEmbeddedVideo,
                    false,
                    json.publishDate,
                    json.publisher,
                    json.purchaseDate,
                    json.title,
                    json.ebookType,
                    json.updateDate,
                    json.vertical,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    json.isHasCompleteArticle,
                    null,
                    null,
                    json.showVoiceButton
                )
                is JsonBook -> setPO(
                    book,
                    json.deliverId,
                    json.author,
                    json.bodyTypeCode,
                    json.categories,
                    json.contentId,
                    json.cover,
                    null,
                    json.deliverDate,
                    json.onDate,
                    json.desc,
                    json.dpo,
                    json.isAdult,
                    json.isEmbeddedVideo,
                    json.isProvideText,
                    json.publishDate,
                    json.publisher,
                    null,
                    json.title,
                    json.ebookType,
                    json.updateDate,
                    json.vertical,
                    null,
                    json.hotDownloads,
                    json.originalPrice?.toString(),
                    json.salePrice?.toString(),
                    json.isGift,
                    json.giftName,
                    json.giftPictureUrl,
                    json.giftDesc,
                    json.isHasCompleteArticle,
                    json.isHdPdf,
                    json.goodsCode,
                    json.showVoiceButton
                )
            }
            return book
        } catch (e: Exception) {
            LogUtils.e("BookTransfer", e.message, e)
        }
        return null
    }

    /**
     * Merges source values into an entity. The local storage fields bookPath, bookSize and
     * coverPath are cleared on every call, and the derived flags are always rewritten. Most
     * descriptive strings are replaced only when the new value is non-empty, so a partial source
     * keeps the earlier values.
     */
    private fun setPO(
        book: Book,
        deliver_id: String?,
        authors: String?,
        bodyTypeCode: String?,
        cates: List<String>?,
        contend_id: String?,
        cover: String?,
        covers: List<JsonBookProfileCover>?,
        deliver_date: String?,
        on_date: String?,
        description: String?,
        dpo: String?,
        is_adult: Boolean?,
        is_embedded_video: Boolean?,
        is_provide_text: Boolean?,
        publishDate: String?,
        publisher: String?,
        purchaseDate: String?,
        title: String?,
        eBookType: String?,
        update_date: String?,
        vertical: String?,
        is_has_trial: Boolean?,
        hot_downloads: Int?,
        originalPrice: String?,
        salePrice: String?,
        is_has_gift: Boolean?,
        giftName: String?,
        giftImg: String?,
        giftDesc: String?,
        has_complete_article: Boolean?,
        isHdPdf: Boolean?,
        goodsCode: String?,
        showVoiceButton: Boolean
    ) {
        // authors and contendId are always assigned, so a null from the source clears any earlier
        // value.
        book.authors = authors
        book.bookPath = ""
        book.bookSize = ""
        // When BookBodyType.isTrial is true for the deliver ID, the book takes the free variant of
        // the body type. Both helpers return "" for an unknown code.
        book.bookType = if (!BookBodyType.isTrial(deliver_id))
            getBookTypeByCode(bodyTypeCode)
        else getBookTypeByFreeCode(bodyTypeCode)
        book.category = getStrCategories(cates)
        book.contendId = contend_id
        // A single cover URL takes priority. Otherwise, a cover list with at least five entries is
        // indexed by DisplayUtil.getBookCoverWidthIndex() minus one, so an index of 3 picks
        // covers[2]. An exception there is printed, and the old cover stays.
        if (!cover.isNullOrEmpty()) {
            book.cover = cover
        } else if (!covers.isNullOrEmpty() && covers.size >= 5) {
            try {
                book.cover = covers[DisplayUtil.getBookCoverWidthIndex() - 1].imgUrl
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        book.coverPath = ""
        if (!deliver_date.isNullOrEmpty()) {
            book.deliverDate = deliver_date
        }
        if (!on_date.isNullOrEmpty()) {
            book.onDate = on_date
        }
        if (!description.isNullOrEmpty()) {
            book.desc = description
        }
        // A non-empty dpo must be a base-10 integer string. "12" gives displayOrder 12, while "1a"
        // throws NumberFormatException out of setPO. An empty or null dpo sets dpo to "0" and
        // displayOrder to 0.
        if (!dpo.isNullOrEmpty()) {
            book.dpo = dpo
            book.displayOrder = Integer.valueOf(dpo, 10)
        } else {
            book.dpo = "0"
            book.displayOrder = 0
        }
        // A nullable Boolean becomes "1" only when it is exactly true. Both null and false give
        // "0".
        book.isAdult = if (is_adult == true) "1" else "0"
        book.isEmbeddedVideo = if (is_embedded_video == true) "1" else "0"
        book.isProvideText = if (is_provide_text == true) "1" else "0"
        // Every merge sets the group flag to false and the preview flag to "1", whatever the
        // source holds.
        book.isGroup = false
        book.isPushedPreview = "1"
        // isRead and lastReadTime are filled in only when empty, so a book that has already been
        // read keeps its reading state.
        if (book.isRead.isNullOrEmpty()) {
            book.isRead = "0"
        }
        // This uses the same isTrial check as bookType, so the trial flag and the chosen type
        // variant always agree.
        book.isTrial = if (!BookBodyType.isTrial(deliver_id)) "0" else "1"
        if (book.lastReadTime.isNullOrEmpty()) {
            book.lastReadTime = ""
        }
        if (!publishDate.isNullOrEmpty()) {
            book.publishDate = publishDate
        }
        if (!publisher.isNullOrEmpty()) {
            book.publisher = publisher
        }
        if (!purchaseDate.isNullOrEmpty()) {
            book.purchaseDate = purchaseDate
        }
        // The read and download reset runs only when status is empty. Every book created by the
        // callers in this object already has "UNDOWNLOADED", so for those books this block is
        // skipped.
        if (book.status.isNullOrEmpty()) {
            book.readPercent = "0"
            book.status = "UNDOWNLOADED"
            book.downloadPercent = "0"
            book.isDownloadBook = "0"
        }
        if (!title.isNullOrEmpty()) {
            book.title = title
        }
        if (!eBookType.isNullOrEmpty()) {
            book.type = eBookType
        }
        if (!update_date.isNullOrEmpty()) {
            book.updateDate = update_date
        }
        if (!vertical.isNullOrEmpty()) {
            book.vertical = vertical
        }
        // These nullable values are applied only when supplied. null leaves the current value,
        // while zero and false are written.
        is_has_trial?.let { book.hasTrial = it }
        hot_downloads?.let { book.hotDownload = it }
        // Prices are parsed in base 10, so "980" gives 980. A non-numeric string throws out of
        // setPO.
        originalPrice?.let { book.originalPrice = Integer.valueOf(it, 10) }
        salePrice?.let { book.salePrice = Integer.valueOf(it, 10) }
        is_has_gift?.let { book.isGift = it }
        if (!giftName.isNullOrEmpty()) {
            book.giftName = giftName
        }
        if (!giftImg.isNullOrEmpty()) {
            book.giftPictureUrl = giftImg
        }
        if (!giftDesc.isNullOrEmpty()) {
            book.giftDesc = giftDesc
        }
        has_complete_article?.let { book.hasCompleteArticle = it }
        isHdPdf?.let { book.isHdPdf = it }
        if (!goodsCode.isNullOrEmpty()) {
            book.goodsCode = goodsCode
        }

        // showVoiceButton is non-nullable and is overwritten on every merge.
        book.showVoiceButton = showVoiceButton
    }

    /**
     * Applies the same merge as setPO to the greenDAO bean, which uses snake_case fields and a
     * string group flag. Unlike setPO, it also writes deliver_id. It maps a null deliver_id, a
     * null contend id and a null list-cover URL to "".
     */
    private fun setVO(
        book: com.ixvinix.myBook.greendao.bean.Book,
        deliver_id: String?,
        authors: String?,
        bodyTypeCode: String?,
        cates: List<String>?,
        contend_id: String?,
        cover: String?,
        covers: List<JsonBookProfileCover>?,
        deliver_date: String?,
        on_date: String?,
        description: String?,
        dpo: String?,
        is_adult: Boolean?,
        is_embedded_video: Boolean?,
        is_provide_text: Boolean?,
        publishDate: String?,
        publisher: String?,
        purchaseDate: String?,
        title: String?,
        eBookType: String?,
        update_date: String?,
        vertical: String?,
        is_has_trial: Boolean?,
        hot_downloads: Int?,
        originalPrice: String?,
        salePrice: String?,
        is_has_gift: Boolean?,
        giftName: String?,
        giftImg: String?,
        giftDesc: String?,
        has_complete_article: Boolean?,
        isHdPdf: Boolean?,
        goodsCode: String?,
        showVoiceButton: Boolean
    ) {
        book.deliver_id = deliver_id ?: ""
        book.authors = authors
        book.book_path = ""
        book.book_size = ""
        book.book_type = if (!BookBodyType.isTrial(deliver_id))
            getBookTypeByCode(bodyTypeCode)
        else getBookTypeByFreeCode(bodyTypeCode)
        book.category = getStrCategories(cates)
        book.contend_id = contend_id ?: ""
        if (!cover.isNullOrEmpty()) {
            book.cover = cover
        } else if (!covers.isNullOrEmpty() && covers.size >= 5) {
            try {
                book.cover = covers[DisplayUtil.getBookCoverWidthIndex() - 1].imgUrl ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        book.cover_path = ""
        if (!deliver_date.isNullOrEmpty()) {
            book.deliver_date = deliver_date
        }
        if (!on_date.isNullOrEmpty()) {
            book.on_date = on_date
        }
        if (!description.isNullOrEmpty()) {
            book.desc = description
        }
        if (!dpo.isNullOrEmpty()) {
            book.dpo = dpo
            book.display_order = Integer.valueOf(dpo, 10)
        } else {
            book.dpo = "0"
            book.display_order = 0
        }
        book.is_adult = if (is_adult == true) "1" else "0"
        book.is_embedded_video = if (is_embedded_video == true) "1" else "0"
        book.is_provide_text = if (is_provide_text == true) "1" else "0"
        // The bean stores the group flag as a string, so "0" here matches the false written by
        // setPO.
        book.is_group = "0"
        book.is_pushed_preview = "1"
        if (book.is_read.isNullOrEmpty()) {
            book.is_read = "0"
        }
        book.is_trial = if (!BookBodyType.isTrial(deliver_id)) "0" else "1"
        if (book.last_read_time.isNullOrEmpty()) {
            book.last_read_time = ""
        }
        if (!publishDate.isNullOrEmpty()) {
            book.publish_date = publishDate
        }
        if (!publisher.isNullOrEmpty()) {
            book.publisher = publisher
        }
        if (!purchaseDate.isNullOrEmpty()) {
            book.purchase_date = purchaseDate
        }
        // This is the same status-guarded reset as in setPO. New beans from jsonToBookVO already
        // have a status, so they skip it.
        if (book.status.isNullOrEmpty()) {
            book.read_percent = "0"
            book.status = "UNDOWNLOADED"
            book.download_percent = "0"
            book.is_download_book = "0"
        }
        if (!title.isNullOrEmpty()) {
            book.title = title
        }
        if (!eBookType.isNullOrEmpty()) {
            book.type = eBookType
        }
        if (!update_date.isNullOrEmpty()) {
            book.update_date = update_date
        }
        if (!vertical.isNullOrEmpty()) {
            book.vertical = vertical
        }
        is_has_trial?.let { book.has_trial = it }
        hot_downloads?.let { book.hot_download = it }
        // These parse the same way as in setPO: "980" gives 980, and non-numeric text throws to
        // jsonToBookVO, which then returns null.
        originalPrice?.let { book.original_price = Integer.valueOf(it, 10) }
        salePrice?.let { book.sale_price = Integer.valueOf(it, 10) }
        is_has_gift?.let { book.is_gift = it }
        if (!giftName.isNullOrEmpty()) {
            book.gift_name = giftName
        }
        if (!giftImg.isNullOrEmpty()) {
            book.gift_picture_url = giftImg
        }
        if (!giftDesc.isNullOrEmpty()) {
            book.gift_desc = giftDesc
        }
        has_complete_article?.let { book.has_complete_article = it }
        isHdPdf?.let { book.isHdPdf = it }
        if (!goodsCode.isNullOrEmpty()) {
            book.goodsCode = goodsCode
        }

        book.showVoiceButton = showVoiceButton
    }

    /**
     * Looks up the body type entry for the code. A null or unknown code gives "". A matched entry
     * must have a non-null type, because of the !!.
     */
    private fun getBookTypeByCode(code: String?): String {
        return BookBodyType.getItemByCode(code)?.let { it.type!! } ?: ""
    }

    /**
     * Works like getBookTypeByCode, but passes the type through
     * BookBodyType.changeFreeBookBodyType, whose result must be non-null.
     */
    private fun getBookTypeByFreeCode(code: String?): String {
        return BookBodyType.getItemByCode(code)?.let { item ->
            BookBodyType.changeFreeBookBodyType(item.type)!!
        } ?: ""
    }

    /**
     * Joins the categories by appending each one followed by "," and then dropping the final
     * comma, so ["a", "b"] becomes "a,b". A null or empty list gives "", and so does [""], since
     * "," trims to nothing.
     */
    private fun getStrCategories(categories: List<String>?): String {
        val sb = StringBuffer()
        categories?.forEach { category ->
            sb.append("$category,")
        }
        return if (sb.isNotEmpty()) {
            sb.subSequence(0, sb.length - 1).toString()
        } else {
            ""
        }
    }
}
