// Backend stand-in (the app's server is not available): the APIS_URL calls of the app's IApisApi, answered from
// the local server's catalogue and accounts: book case, store pages, notifications (listed and marked read),
// reading progress and annotations (stored as uploaded, returned on download), the book-selection campaign.
package mybook.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64

internal class ApisRoutes(private val server: MyBookServer) {
    private val store get() = server.store
    private val views = Views(server)
    private val deliverWeb = DeliverWebRoutes(server)

    fun handle(r: Request, path: String): Reply {
        when (path) {
            "DeliverWebV40/getBookCaseList" -> return deliverWeb.bookCase(r.param("subId"), r.param("syncTime"))
            "DeliverWebV40/getNewBookAndPopularBook" -> return json(mapOf("result" to "00", "syncTime" to ServerStore.syncTime(),
                "newBookAndPopularBook" to store.catalogue.books.filter { !it.adult }.sortedByDescending { it.onDate }.take(12).map { views.book(it) }))
            "DeliverWebV40/contentProfile" -> {
                val id = r.param("deliverId").orEmpty()
                return store.book(id)?.let { json(views.profile(it, id)) } ?: noContent()
            }
            "mobookapi/momoBook/getHomeCategory" -> return json(views.apis(mapOf("category" to homeCategories())))
            "momobook/getEbooksByCategory" -> return json(views.apis(mapOf("categorysEBooks" to booksByCategory(r.json, store.catalogue.books))))
            "mobookapi/momoBook/banner" -> return json(views.apis(mapOf("bannerList" to momoBanners())))
            "mobookapi/subscription/getSubscribeInfo" -> return subscribeInfo(store.byCustNo(r.param("custNo")))
            "mobookapi/subscription/unsubscribe" -> return unsubscribe(r)
        }
        // everything below belongs to a signed-in account
        val token = r.header("Authorization")?.substringAfter(' ')
        val account = store.byToken(token) ?: return json(views.apis(null, false, 401, "token invalid"), 401)
        return when {
            path == "DeliverWebV40/NewBookNotification" -> newBookNotification(r, account)
            path == "momobook/getContentProfile" -> contentProfile(r, account, token)
            path == "mybook/sync/uploadAllModify" -> upload(r, account, token)
            path == "mybook/checkTaskIdStatus" -> json(views.apis(listOfNotNull(
                r.param("annotationTaskId")?.takeIf { it.isNotEmpty() }?.let { task("annotation", it, null) },
                r.param("readingInfoTaskId")?.takeIf { it.isNotEmpty() }?.let { task("readingInfo", null, it) })))
            path == "mybook/sync/getReadingInfo" -> readingInfo(account, token)
            path == "mybook/sync/getAnnotation" -> annotations(account, token)
            path == "momobook/bookSelected/checkUserPermission" -> json(views.apis(mapOf(
                "momoSSoEntity" to sso(account), "campaignGroupName" to store.catalogue.campaign.name,
                "actionDetails" to listOf(actionDetail(account)))))
            path == "momobook/bookSelected/checkUserPermissionDetail" ->
                json(views.apis(mapOf("momoSSoEntity" to sso(account), "actionDetail" to actionDetail(account))))
            path.startsWith("momobook/bookSelected/history/") -> json(views.apis(synchronized(store) {
                mapOf("momoSSoEntity" to sso(account), "ebooks" to account.selected.mapNotNull { store.book(it) }.map { views.ebook(it) },
                    "count" to account.selected.size)
            }))
            path == "momobook/bookSelected/queryCategoryBookList" ->
                json(views.apis(mapOf("categorysEBooks" to booksByCategory(r.json, campaignBooks()))))
            path.startsWith("momobook/bookSelected/getCategoryTitleList/") -> json(views.apis(mapOf("category" to
                campaignBooks().flatMap { it.categories }.distinct().mapIndexedNotNull { i, code ->
                    store.catalogue.categories.firstOrNull { it.code == code }?.let {
                        mapOf("layer" to 2, "order" to i, "categoryName" to it.name, "layerOneIndex" to 0, "categoryCode" to it.code)
                    }
                })))
            path == "momobook/bookSelected/addBookToShelf" -> addBookToShelf(r, account)
            path == "momobook/searchMyBook" -> selectionSearch(r, account, token)
            path == "mobookapi/notifications" -> notifications(r, account)
            path == "mobookapi/notifications/summary" -> summary(account)
            path == "mobookapi/notifications/read" -> markRead(account, r.json?.getAsJsonArray("notificationRids")?.map { it.asString }, null,
                r.json?.get("isRead")?.asBoolean ?: true)
            path.startsWith("mobookapi/notifications/read/") -> markRead(account, null, path.substringAfterLast('/'),
                r.json?.get("isRead")?.asBoolean ?: true)
            path.startsWith("mobookapi/notifications/") -> synchronized(store) {
                val n = account.notifications.firstOrNull { it.id == path.substringAfterLast('/') }
                json(views.apis(n?.let { views.notification(it) }, n != null, if (n != null) 200 else 404, if (n != null) "OK" else "no such notification"))
            }
            else -> notFound(path)
        }
    }

    private fun homeCategories(): List<Map<String, Any?>> {
        val tabs = listOf("Books", "Lifestyle", "Comics")
        return tabs.mapIndexed { i, t -> mapOf("layer" to 1, "order" to i, "categoryName" to t, "layerOneIndex" to i, "categoryCode" to null) } +
            store.catalogue.categories.mapIndexed { i, c ->
                mapOf("layer" to 2, "order" to i, "categoryName" to c.name, "layerOneIndex" to c.layerOneIndex, "categoryCode" to c.code)
            }
    }

    /** categorysEBooks for a request with categoryCodes (or one categoryCode), startIndex, length, showAdult, sortType. */
    private fun booksByCategory(body: JsonObject?, books: List<CatalogueBook>): List<Map<String, Any?>> {
        val codes = body?.getAsJsonArray("categoryCodes")?.map { it.asString }
            ?: listOfNotNull(body?.get("categoryCode")?.asString)
        val start = body?.get("startIndex")?.asInt ?: 0
        val length = body?.get("length")?.asInt ?: 30
        val showAdult = body?.get("showAdult")?.asBoolean ?: false
        val sort = body?.get("sortType")?.asInt ?: 0
        return codes.map { code ->
            val category = store.catalogue.categories.firstOrNull { it.code == code }
            val matches = books.filter { code in it.categories && (showAdult || !it.adult) }
                .let { list -> if (sort == 0) list.sortedByDescending { it.onDate } else list.sortedByDescending { it.hot } }
            mapOf("categoryName" to category?.name, "parentCode" to null, "categoryCode" to code,
                "ebooks" to matches.drop(start).take(length).map { views.ebook(it) },
                "categories" to listOfNotNull(category).map { mapOf("appCategory" to it.code, "appCategoryName" to it.name) },
                "count" to matches.size)
        }
    }

    private fun momoBanners() = store.catalogue.banners.map {
        mapOf("displayArea" to it.area, "toothPosition" to 1, "order" to it.order, "bannerName" to it.name, "bannerUrl" to it.url,
            "imgUrl" to server.baseUrl + "images/banner/${it.area}-${it.order}.png", "openType" to 1,
            "bannerType" to if (it.serviceId != null) 2 else 1,
            "deliverId" to it.contentId?.let { id -> store.book(id)?.formalId }, "serviceId" to it.serviceId, "checkAdultLock" to false)
    }

    /** The account's services: a plan it got by a redeem code (a code it spent) under redeemService, a subscribed one under monthlyService. */
    private fun subscribeInfo(account: Account?): Reply {
        val (redeemed, monthly) = synchronized(store) {
            val fromCodes = store.redeemCodes.filter { it.usedBy != null && it.usedBy == account?.custNo }.mapNotNull { it.serviceId }
            account?.services?.filter { it.value.status == "1" || it.value.unsubscribed }.orEmpty().toList().partition { it.first in fromCodes }
        }
        fun entries(services: List<Pair<String, ServiceState>>) = services.mapNotNull { (code, state) ->
            store.service(code)?.let { mapOf("serviceName" to it.name, "serviceItem" to it.code, "subscriptionFee" to it.price,
                "dueTime" to state.endDate.orEmpty(), "experience" to false, "unsubscribe" to state.unsubscribed) }
        }
        return json(views.apis(mapOf("monthlyService" to entries(monthly), "redeemService" to entries(redeemed))))
    }

    private fun unsubscribe(r: Request): Reply {
        val account = store.byCustNo(r.json?.get("custNo")?.asString)
        val code = r.json?.get("serviceItem")?.asString
        val state = synchronized(store) { account?.services?.get(code)?.takeIf { it.status == "1" }?.also { it.status = "0"; it.unsubscribed = true; account.bookCaseTime = ServerStore.syncTime() } }
        return json(if (state != null) mapOf("success" to true, "resultCode" to 200, "resultMessage" to "Unsubscribed")
            else mapOf("success" to false, "resultCode" to 404, "resultMessage" to "No such subscription"))
    }

    private fun newBookNotification(r: Request, account: Account): Reply = synchronized(store) {
        if (r.method == "POST") {
            runCatching { JsonParser.parseString(r.body).asJsonArray }.getOrNull()?.forEach { item ->
                val o = item.asJsonObject
                o.get("serviceId")?.asString?.let { account.newBookNotifications[it] = o }
            }
        }
        json(mapOf("status" to "success", "message" to "", "notifications" to store.catalogue.services.map { s ->
            account.newBookNotifications[s.code] ?: gson.toJsonTree(mapOf(
                "serviceId" to s.code, "serviceName" to s.name, "isActive" to (account.services[s.code]?.status == "1"),
                "isNewBookNotification" to false, "isContentGroupSubscribable" to true,
                "contentGroups" to s.groups.map { mapOf("contentGroupId" to it.id, "contentGroupName" to it.name) }))
        }))
    }

    private fun contentProfile(r: Request, account: Account, token: String?): Reply {
        val id = r.json?.get("deliverId")?.asString.orEmpty()
        val book = store.book(id) ?: return json(views.apis(null, false, 404, "no such book"))
        val owned = synchronized(store) { account.books.firstOrNull { it.deliverId == id } }
        return json(views.apis(mapOf("account" to views.accountOf(account, token), "ebook" to views.ebook(book, id, owned?.purchaseDate.orEmpty()))))
    }

    /** Body: Base64 of {platformType, readingInfo:[…], annotation:[{action, deliverId, type, updateTime, value}]} */
    private fun upload(r: Request, account: Account, token: String?): Reply {
        val body = runCatching { JsonParser.parseString(String(Base64.getDecoder().decode(r.body.trim()), Charsets.UTF_8)).asJsonObject }.getOrNull()
            ?: return json(views.apis(null, false, 400, "body is not Base64 JSON"))
        val version = synchronized(store) {
            body.getAsJsonArray("readingInfo")?.forEach { e ->
                val o = e.asJsonObject
                o.get("deliverId")?.takeIf { !it.isJsonNull }?.asString?.let { account.readingInfo[it] = o }
            }
            body.getAsJsonArray("annotation")?.forEach { e ->
                val o = e.asJsonObject
                val key = annotationKey(o) ?: return@forEach
                if (o.get("action")?.asString == "D") account.annotations.remove(key) else account.annotations[key] = o
                println("stand-in server: ${account.custNo}'s ${o.get("type")?.asString} ${o.get("action")?.asString}, ${account.annotations.size} annotations kept")
            }
            ++account.annotationVersion
        }
        return json(views.apis(mapOf("annotationTaskId" to "A$version", "folderStructureTaskId" to "",
            "readingInfoTaskId" to "R$version", "account" to views.accountOf(account, token))))
    }

    private fun annotationKey(o: JsonObject): String? {
        val id = o.get("deliverId")?.takeIf { !it.isJsonNull }?.asString ?: return null
        val type = o.get("type")?.asString ?: return null
        val v = o.getAsJsonObject("value") ?: JsonObject()
        fun s(name: String) = v.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val identity = when (type) {
            "highlight" -> s("idRef") + "#" + s("serialize")
            "epubBookmark" -> s("idRef") + "#" + s("percentOfHtml")
            else -> s("page")
        }
        return "$id|$type|$identity"
    }

    private fun task(type: String, annotationTaskId: String?, readingInfoTaskId: String?) = mapOf(
        "annotationTaskId" to annotationTaskId, "taskIdType" to type, "updateTime" to ServerStore.now(), "status" to "done",
        "readingInfoTaskId" to readingInfoTaskId)

    private fun readingInfo(account: Account, token: String?): Reply = synchronized(store) {
        json(views.apis(mapOf("account" to views.accountOf(account, token), "lastReadingInfo" to account.readingInfo.values.map { o ->
            fun s(name: String) = o.get(name)?.takeIf { !it.isJsonNull }?.asString
            mapOf("deliverId" to s("deliverId"), "type" to s("type"), "pageNumber" to s("page"),
                "readingPercentage" to (s("percentage") ?: "0"), "lastIdRef" to s("lastIdRef").orEmpty(), "lastIndex" to s("lastIndex").orEmpty())
        })))
    }

    private fun annotations(account: Account, token: String?): Reply = synchronized(store) {
        val byBook = account.annotations.values.groupBy { it.get("deliverId").asString }
        fun JsonObject.value() = getAsJsonObject("value") ?: JsonObject()
        fun JsonObject.s(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        fun JsonObject.d(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString?.toDoubleOrNull() ?: 0.0
        val epub = byBook.filterValues { list -> list.any { it.s("type") == "highlight" || it.s("type") == "epubBookmark" } }
            .map { (id, list) ->
                mapOf("deliverId" to id, "title" to store.book(id)?.title.orEmpty(),
                    "underlines" to list.filter { it.s("type") == "highlight" }.map { it.value() }.map { v ->
                        mapOf("idRef" to v.s("idRef"), "serialize" to v.s("serialize"), "title" to v.s("title"), "content" to v.s("content"),
                            "percentOfHtml" to v.d("percentOfHtml"), "percentOfBook" to v.d("percentOfBook"),
                            "spineItemPageIndex" to (v.s("spineItemPageIndex").toIntOrNull() ?: 0))
                    },
                    "bookmarks" to list.filter { it.s("type") == "epubBookmark" }.map { it.value() }.map { v ->
                        mapOf("cfi" to v.s("cfi"), "idRef" to v.s("idRef"), "title" to v.s("title"), "content" to v.s("content"),
                            "percentOfHtml" to v.d("percentOfHtml"), "percentOfBook" to v.d("percentOfBook"))
                    })
            }
        val pdf = byBook.filterValues { list -> list.any { it.s("type") == "pdfBookmark" || it.s("type") == "pdfAnnotation" } }
            .map { (id, list) ->
                mapOf("deliverId" to id,
                    "bookmarks" to list.filter { it.s("type") == "pdfBookmark" }.mapNotNull { it.value().s("page").toIntOrNull() },
                    "notes" to list.filter { it.s("type") == "pdfAnnotation" }.map { it.value() }
                        .map { v -> mapOf("page" to (v.s("page").toIntOrNull() ?: 0), "content" to v.s("annotation")) })
            }
        json(views.apis(mapOf("ebookAnnotations" to epub, "pdfAnnotations" to pdf, "version" to account.annotationVersion,
            "account" to views.accountOf(account, token))))
    }

    private fun sso(account: Account) = mapOf("userId" to account.uid, "subId" to account.subId, "momoCustId" to account.custNo)

    private fun campaignBooks() = store.catalogue.campaign.books.mapNotNull { store.book(it) }

    private fun actionDetail(account: Account): Map<String, Any?> {
        val c = store.catalogue.campaign
        val left = synchronized(store) { c.quantity - account.selected.size }
        return mapOf("actionName" to c.name, "actionType" to "SELECT", "actionCode" to c.actionCode,
            "forward" to mapOf("forwardType" to "APP", "detailUrl" to server.baseUrl + "store/campaign"),
            "actionStartDate" to "2024-01-01T00:00:00", "actionEndDate" to "2030-12-31T23:59:59",
            "availableQuantity" to left, "totalQuantity" to c.quantity, "availableAmount" to 0.0, "totalAmount" to 0.0, "valid" to (left > 0))
    }

    /**
     * decryptValue is AES of {contentId, userId, deviceId, timeStamp} under the device id padded to 32 characters:
     * the server tries the devices it has seen (push registration, version check).
     */
    private fun addBookToShelf(r: Request, account: Account): Reply {
        val encrypted = r.json?.let { it.get("decryptValue") ?: it.get("encryptedData") }?.asString.orEmpty()
        val devices = synchronized(store) { store.pushRegistrations.keys + store.deviceVersions.keys }
        val request = devices.firstNotNullOfOrNull { device ->
            runCatching { JsonParser.parseString(ServerCrypto.decrypt(encrypted, ServerCrypto.textKey(device.padEnd(32, '0')))).asJsonObject }.getOrNull()
        }
        val book = request?.get("contentId")?.asString?.let { id -> campaignBooks().firstOrNull { it.contentId == id } }
        val error = when {
            request == null -> "The request could not be read."
            book == null -> "This book is not part of the campaign."
            synchronized(store) { account.selected.size >= store.catalogue.campaign.quantity } -> "You have already picked all your books."
            else -> null
        }
        if (error == null) synchronized(store) { account.selected.add(book!!.contentId); store.addToBookCase(account, book.formalId) }
        return json(views.apis(mapOf("momoSSoEntity" to sso(account), "status" to if (error == null) "ok" else "fail", "message" to error,
            "timestamp" to ServerStore.now(),
            "errorDisplay" to error?.let { mapOf("title" to "Book selection", "message" to it, "type" to "dialog",
                "timestamp" to ServerStore.now(), "isVisible" to true, "code" to "1") }),
            code = if (error == null) 200 else 400))
    }

    private fun selectionSearch(r: Request, account: Account, token: String?): Reply {
        val body = r.json
        val keyword = body?.get("keyword")?.asString.orEmpty().lowercase()
        val showAdult = body?.get("showAdult")?.asBoolean ?: false
        val matches = campaignBooks().filter { b -> (showAdult || !b.adult) && listOf(b.title, b.author).any { keyword in it.lowercase() } }
        val start = body?.get("startIndex")?.asInt ?: 0
        val length = body?.get("length")?.asInt ?: 50
        return json(views.apis(mapOf("account" to views.accountOf(account, token), "ebooks" to matches.drop(start).take(length).map { views.ebook(it) },
            "count" to matches.size, "searchType" to (body?.get("searchType")?.asString ?: "SelectZone").let { if (it == "SelectZone") "SELECT_ZONE" else it })))
    }

    private fun notifications(r: Request, account: Account): Reply = synchronized(store) {
        val type = r.param("type") ?: "ALL"
        val page = r.param("page")?.toIntOrNull() ?: 0
        val size = (r.param("size")?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val list = account.notifications.filter { type == "ALL" || it.type == type }.sortedByDescending { it.sent }
        json(views.apis(mapOf("details" to list.drop(page * size).take(size).map { views.notification(it) },
            "totalPages" to (list.size + size - 1) / size, "totalElements" to list.size, "size" to size, "numberPage" to page)))
    }

    private fun summary(account: Account): Reply = synchronized(store) {
        json(views.apis(mapOf("details" to listOf("PROMO", "SYSTEM").map { t ->
            val ofType = account.notifications.filter { it.type == t }
            mapOf("notificationType" to t, "readCount" to ofType.count { it.read }, "unreadCount" to ofType.count { !it.read })
        }, "totalCount" to account.notifications.size)))
    }

    private fun markRead(account: Account, ids: List<String>?, type: String?, read: Boolean): Reply = synchronized(store) {
        val changed = account.notifications.filter { n -> (ids?.contains(n.id) ?: (type == "ALL" || n.type == type)) && n.read != read }
        changed.forEach { it.read = read }
        json(views.apis(mapOf("updatedCount" to changed.size)))
    }
}
