// Backend stand-in (the app's server is not available): how the local server writes its catalogue and
// accounts in the JSON shapes the app's response beans read (com.ixvinix.mybook.api.bean).
package mybook.server

internal class Views(private val server: MyBookServer) {
    private val store get() = server.store
    private fun image(path: String) = server.baseUrl + "images/" + path

    private fun categoryNames(book: CatalogueBook) =
        book.categories.mapNotNull { code -> store.catalogue.categories.firstOrNull { it.code == code }?.name }

    /** The table of contents: the chapters of the book the server makes. */
    private fun contents(book: CatalogueBook) =
        BookFiles.chapters(book).mapIndexed { i, (title, _) -> mapOf("title" to title, "imgUrl" to image("toc/${book.contentId}-${i + 1}.png")) }

    /** JsonBook */
    fun book(b: CatalogueBook, deliverId: String = b.formalId): Map<String, Any?> = linkedMapOf(
        "deliverId" to deliverId, "contentId" to b.contentId, "goodsCode" to "G${b.contentId}", "title" to b.title,
        "author" to b.author, "publisher" to b.publisher, "ebookType" to b.ebookType, "hotDownloads" to b.hot,
        "bodyTypeCode" to deliverId.takeLast(3), "cover" to b.cover, "salePrice" to b.salePrice, "originalPrice" to b.price,
        "categories" to categoryNames(b), "desc" to b.desc, "onDate" to b.onDate, "publishDate" to b.publishDate,
        "updateDate" to b.onDate, "deliverDate" to b.onDate, "isAdult" to b.adult, "isGift" to false, "vertical" to b.vertical,
        "isHdPdf" to false, "isEmbeddedVideo" to (b.video != null), "dpo" to "0", "isHasCompleteArticle" to false,
        "epubLayout" to if (b.format == "pdf") null else "reflowable", "isProvideText" to (b.format == "pdf"),
        "showVoiceButton" to true,
    )

    /** JsonMyBookCase: a book of the account's case */
    fun bookCaseEntry(owned: OwnedBook): Map<String, Any?>? {
        val b = store.book(owned.deliverId) ?: return null
        return book(b, owned.deliverId) + mapOf("purchaseDate" to owned.purchaseDate, "groupName" to owned.group, "status" to "1")
    }

    /** JsonSearchBook */
    fun searchBook(b: CatalogueBook): Map<String, Any?> = linkedMapOf(
        "contentId" to b.contentId,
        "contentType" to mapOf("bookType" to b.ebookType, "subscriptionType" to "", "bodyType" to b.formalId.takeLast(3)),
        "contentName" to b.title, "author" to b.author, "onDate" to b.onDate, "offDate" to "",
        "publishDate" to b.publishDate, "smallImg" to b.cover, "imgUrl" to b.cover, "goodsCode" to "G${b.contentId}",
    )

    /** Ebook (the APIS shape) */
    fun ebook(b: CatalogueBook, deliverId: String = b.formalId, purchaseDate: String = ""): Map<String, Any?> = linkedMapOf(
        "deliverId" to deliverId, "contentId" to b.contentId, "title" to b.title, "publisher" to b.publisher,
        "author" to b.author, "bodyTypeCode" to deliverId.takeLast(3), "categories" to categoryNames(b),
        "ebookType" to b.ebookType, "updateDate" to b.onDate, "purchaseDate" to purchaseDate, "publishDate" to b.publishDate,
        "status" to "", "cover" to (1..5).map { mapOf("imgUrl" to image(b.cover), "size" to it) }, "vertical" to b.vertical,
        "desc" to b.desc, "onDate" to b.onDate, "deliverDate" to b.onDate, "epubLayout" to "reflowable", "dpo" to 0,
        "hotDownloads" to b.hot, "originalPrice" to b.price, "salePrice" to b.salePrice, "giftName" to "",
        "giftPictureUrl" to "", "giftDesc" to "", "goodsCode" to "G${b.contentId}", "noticeable" to false,
        "bodyCategories" to contents(b),
        "salesAreaName" to "Taiwan", "buyAble" to true, "adult" to b.adult, "embeddedVideo" to (b.video != null),
        "provideText" to (b.format == "pdf"), "gift" to false, "hdPdf" to false, "showVoiceButton" to true,
    )

    /** JsonBookProfile */
    fun profile(b: CatalogueBook, deliverId: String): Map<String, Any?> = linkedMapOf(
        "synctime" to ServerStore.syncTime(), "deliverId" to deliverId, "contentId" to b.contentId, "title" to b.title,
        "publisher" to b.publisher, "author" to b.author, "publishDate" to b.publishDate, "onDate" to b.onDate,
        "offDate" to "", "bookType" to if (deliverId == b.trialId) "TRY" else "FORMAL", "isbn" to b.contentId,
        "extension" to b.extension, "isVisible" to true, "cover" to (1..5).map { mapOf("size" to it, "imgUrl" to image(b.cover)) },
        "desc" to b.desc, "isAdult" to b.adult, "isEmbeddedVideo" to (b.video != null), "isProvideText" to (b.format == "pdf"),
        "bodyTypeCode" to deliverId.takeLast(3), "categories" to categoryNames(b), "ebookType" to b.ebookType,
        "deliverDate" to b.onDate, "status" to "1", "dpo" to "0", "vertical" to b.vertical, "updateDate" to b.onDate,
        "epubLayout" to "reflowable",
        "bodyCategories" to contents(b),
        "hasCompleteArticle" to false, "isPreload" to false, "coverImg" to b.cover, "hasGift" to false,
        "hasTrial" to true, "articleCategories" to emptyList<Any>(), "originalPrice" to b.price.toString(),
        "salePrice" to b.salePrice.toString(), "showVoiceButton" to true,
    )

    /** JsonMonthlyService, with the account's status */
    fun monthlyService(s: CatalogueService, account: Account?): Map<String, Any?> {
        val state = account?.services?.get(s.code)
        return linkedMapOf(
            "serviceCode" to s.code, "serviceName" to s.name, "nickName" to s.name, "desc" to s.desc, "price" to s.price,
            "iapPrice" to s.iapPrice, "iapProductId" to s.iapProductId, "iapExpDays" to s.iapExpDays,
            "iapDesc" to "${s.iapExpDays} days", "isActive" to true, "isAdult" to false, "isExpExpired" to false,
            "isGetFree" to false, "isIAPExp" to false, "isProvideText" to false, "isVideoDisplay" to false,
            "isVideoIcon" to false, "picUrlBig" to image("service/${s.code}.png"), "picUrlSmall" to image("service/${s.code}.png"),
            "subscribed" to (state?.status ?: "0"), "endDate" to state?.endDate, "catDisplay" to "1",
        )
    }

    /** JsonReadingRecordLog of an opened book */
    fun readingLog(deliverId: String, time: String): Map<String, Any?>? {
        val b = store.book(deliverId) ?: return null
        return linkedMapOf(
            "itemId" to deliverId, "itemName" to b.title, "itemType" to "book", "timestamp" to time, "major" to "read",
            "minor" to if (deliverId == b.trialId) "trial" else "formal", "itemImg_1" to b.cover, "description" to b.desc,
            "isAdult" to b.adult,
        )
    }

    /** NotificationData */
    fun notification(n: Notification): Map<String, Any?> = linkedMapOf(
        "notificationRid" to n.id, "notificationType" to n.type, "title" to n.title, "content" to n.content,
        "linkType" to n.linkType, "isRead" to n.read, "sentDateTime" to n.sent, "metadata" to mapOf("payload" to n.payload),
    )

    /** The APIS answer frame */
    fun apis(data: Any?, success: Boolean = true, code: Int = 200, message: String = "OK"): Map<String, Any?> =
        linkedMapOf("success" to success, "resultCode" to code, "resultMessage" to message, "resultData" to data)

    fun accountOf(a: Account, token: String?) = mapOf("userId" to a.uid, "authCode" to token, "expiresAt" to ServerStore.later(30))
}
