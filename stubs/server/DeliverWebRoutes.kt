// Backend stand-in (the app's server is not available): the DELIVERY_URL calls of the app's IDeliverWebApi,
// answered from the local server's catalogue and accounts. Licence calls (registerDevice, New_Register,
// New_Check_Domain, New_Manage_Domain) are refused; in-app purchase calls answer as for an account that has
// not paid (no receipt can be checked here).
//
// Book download body (downloadTrialEBook, New_downloadEBook): one line "0,<size, 12 digits>,<name>\n", then
// the book from byte pointer*20480 (size is the whole book's). A refusal is the line "<code>,<reason>\n".
package mybook.server

import com.google.gson.JsonArray
import com.google.gson.JsonParser

internal class DeliverWebRoutes(private val server: MyBookServer) {
    private val store get() = server.store
    private val views = Views(server)

    fun handle(r: Request, path: String): Reply = when (path) {
        "log" -> synchronized(store) { store.appLogs.add(r.body); json(mapOf("status" to "ok")) }
        "times/now.jsp" -> text(ServerStore.now())
        "getVersion" -> text(synchronized(store) { store.deviceVersions[r.param("deviceId")] ?: "" })
        "checkSalableStatus" -> salable(r)
        "getCompanyInfo" -> noContent() // no partner company knows this device
        "New_Register", "New_Check_Domain", "New_Manage_Domain", "registerDevice" ->
            text("refused: this server issues no device licences", 403)
        "RegisterPush" -> registerPush(r)
        "updateClickCount" -> count("msg:" + r.param("msgid"))
        "contentProfile/other" -> profileOther(r)
        "contentProfile/getSalesArea" -> json(mapOf("salesAreaName" to "Taiwan", "isAllowedArea" to true))
        "logOpenBook" -> logOpenBook(r)
        "getPDFOrderDetail" -> pdfMeta(r)
        "downloadTrialEBook" -> downloadTrial(r)
        "New_downloadEBook" -> downloadBook(r)
        "getPDFTextZip" -> pdfText(r)
        "getUserAccount" -> userAccount(r)
        "epub/bookSetting" -> epubSetting(r)
        "inactiveSSOToken" -> inactiveSSOToken(r)
        "user/getAccountInfo" -> accountInfo(r)
        "keyWord" -> keywords()
        "search/searchBooksForAPP" -> search(r)
        "getDonationBook" -> json(mapOf("result" to "00", "syncTime" to ServerStore.syncTime(),
            "donationEbooks" to store.catalogue.books.filter { it.donation }.map { views.book(it, it.trialId) }))
        "activities", "user/activities" -> json(emptyMap<String, Any>())
        "user/log" -> readingLog(r)
        "banner" -> json(mapOf("status" to "ok", "banners" to store.catalogue.banners.groupBy { it.area }.mapValues { (_, list) ->
            list.map { mapOf("activityName" to it.name, "activityUrl" to (it.url ?: server.baseUrl + "store/"),
                "imgUrl" to server.baseUrl + "images/banner/${it.area}-${it.order}.png", "isUseEmbeddedBrowser" to true) } }))
        "getBookCaseList" -> bookCase(r.param("subId"), r.param("syncTime"))
        "getMonthlyService" -> monthlyServices(r)
        "MonthlyAllGroupEbooks" -> serviceBooks(r.param("serviceId"))
        "freebie/getFreebieInfo" -> noContent()
        "freebie/syncDeserveFreebieUser" -> json(mapOf("status" to "fail", "message" to "no freebie is offered"))
        "getIAPUID" -> iapUid(r)
        "checkIAPUserService" -> json(mapOf("code" to "0", "desc" to "not subscribed through Google Play"))
        "newIapSubscribe" -> iapSubscribe(r)
        "iapBinding" -> json(mapOf("code" to "0", "desc" to "no purchase to bind"))
        "queryIAPHistory" -> json(mapOf("returnCode" to 0, "services" to emptyList<Any>()))
        "momo/getGoodsCodeByContentId" -> goodsCode(r)
        "deliverRedeemCode" -> redeem(r)
        "loginGoogleAccount" -> json(mapOf("status" to "fail", "message" to "Google sign-in is not offered here; sign in with momo"))
        "New_CheckViewerVersion" -> checkVersion(r)
        "momo/genOneTimeToken" -> oneTimeToken(r)
        "momo/verifyMomoToken" -> verifyMomoToken(r)
        else -> when {
            path.startsWith("VideoClickCount/") -> count("video:" + path.split('/').getOrNull(1))
            path.startsWith("pushImage/") -> pushImage(path)
            else -> notFound(path)
        }
    }

    private fun salable(r: Request): Reply {
        val id = r.param("deliverId").orEmpty()
        return json(mapOf("result" to "00", "deliverId" to id, "isSalable" to if (store.book(id) != null) "1" else "0"))
    }

    private fun registerPush(r: Request): Reply = synchronized(store) {
        val device = r.param("device_id").orEmpty()
        store.pushRegistrations[device] = r.form
        r.param("version")?.let { store.deviceVersions[device] = it }
        json(mapOf("status" to "ok"))
    }

    private fun count(key: String): Reply = synchronized(store) {
        store.clickCounts[key] = (store.clickCounts[key] ?: 0) + 1
        json(mapOf("status" to "ok"))
    }

    private fun profileOther(r: Request): Reply {
        val id = r.param("deliverId").orEmpty()
        val book = store.book(id) ?: return json(mapOf("deliverId" to id, "happyReading" to emptyList<Any>(), "belongOther" to emptyList<Any>()))
        val account = store.byToken(r.param("token"))
        return json(mapOf(
            "deliverId" to id,
            "happyReading" to store.servicesOf(book).map { s ->
                mapOf("serviceId" to s.code, "serviceName" to s.name, "serviceDesc" to s.desc, "isAdult" to false,
                    "isExpExpired" to false, "singleEbook" to false,
                    "subscribeStatus" to (account?.services?.get(s.code)?.status ?: "0"),
                    "groups" to s.groups.filter { book.contentId in it.books }.map { g ->
                        mapOf("contentGroupId" to g.id, "groupName" to g.name, "pic" to server.baseUrl + "images/group/${g.id}.png", "dpo" to 0)
                    })
            },
            "belongOther" to if (account != null && store.owns(account, id)) listOf("bookCase") else emptyList(),
        ))
    }

    private fun logOpenBook(r: Request): Reply {
        val account = store.byToken(r.header("Authorization")) ?: return json(mapOf("status" to "fail"), 401)
        synchronized(store) {
            r.param("deliverIds").orEmpty().split(',').filter { store.book(it) != null }
                .forEach { account.openedBooks.add(it to ServerStore.now()) }
        }
        return json(mapOf("status" to "ok"))
    }

    private fun readingLog(r: Request): Reply {
        val account = store.byToken(r.header("Authorization")) ?: return json(mapOf("status" to "fail"), 401)
        val log = synchronized(store) {
            account.openedBooks.groupBy { it.first }.map { (id, opens) -> id to opens.last().second }
                .sortedByDescending { it.second }.mapNotNull { (id, time) -> views.readingLog(id, time) }
        }
        return json(mapOf(
            "status" to "ok",
            "definition" to mapOf(
                "major" to listOf(mapOf("value" to "read", "text" to "Read")),
                "minor" to listOf(mapOf("value" to "formal", "text" to "Owned"), mapOf("value" to "trial", "text" to "Trial")),
            ),
            "log" to log,
        ))
    }

    private fun pdfMeta(r: Request): Reply {
        val book = store.book(r.param("deliverId"))?.takeIf { it.format == "pdf" } ?: return noContent()
        val chapters = BookFiles.chapters(book)
        val pages = chapters.mapIndexed { i, c ->
            mapOf("pageNo" to i + 1, "type" to "page", "id" to "${i + 1}", "title" to c.first, "parent" to i, "textUrl" to "${i + 1}.html#p")
        }
        // the book's video (type "video", no PDF page) follows its first page
        val video = book.video?.let { mapOf("type" to "video", "id" to it.videoId, "title" to it.videoName, "content" to it.description,
            "url" to it.sourceUrl, "parent" to 0) }
        val details = (pages.take(1) + listOfNotNull(video) + pages.drop(1)).mapIndexed { order, d ->
            d + mapOf("order" to order, "userPageNumberForSingle" to order + 1, "userPageNumberForDouble" to order / 2 + 1)
        }
        return json(mapOf(
            "status" to "ok", "syncTime" to META_TIME, "pageCount" to chapters.size,
            "categories" to details.filter { it["type"] == "page" }.map { mapOf("order" to it["order"], "title" to it["title"], "imgUrl" to "") },
            "details" to details,
            "thumbnails" to emptyList<Any>(),
            "totalPagesForSinglePage" to details.size, "totalPagesForDoublePage" to (details.size + 1) / 2,
        ))
    }

    private fun pdfText(r: Request): Reply {
        val id = r.param("deliverId").orEmpty()
        val book = store.book(id)?.takeIf { it.format == "pdf" } ?: return noContent()
        if (r.param("syncTime") == META_TIME) return Reply(304, "text/plain", ByteArray(0))
        return Reply(200, "application/zip", BookFiles.pdfTextZip(book, id),
            mapOf("Content-Disposition" to "attachment; filename=$id-$META_TIME.zip"))
    }

    private fun downloadTrial(r: Request): Reply {
        val id = r.param("deliver_id").orEmpty()
        val book = store.book(id)
        return download(id, r.param("pointer"), if (book == null || id != book.trialId) "1,NOT_A_TRIAL_BOOK" else null)
    }

    private fun downloadBook(r: Request): Reply {
        val id = r.param("deliver_id").orEmpty()
        val account = store.byToken(r.param("token"))
        val refusal = when {
            store.book(id) == null -> "1,NO_SUCH_BOOK"
            account == null -> "3,TOKEN_EXPIRED"
            !store.canRead(account, id, r.param("svc_code")) -> "2,NOT_ENTITLED"
            else -> null
        }
        return download(id, r.param("pointer"), refusal)
    }

    private fun download(deliverId: String, pointer: String?, refusal: String?): Reply {
        if (refusal != null) return Reply(200, "application/octet-stream", "$refusal\n".toByteArray())
        val book = store.book(deliverId)!!
        val bytes = if (deliverId == book.formalId) BookFiles.dcf(book) else BookFiles.body(book)
        val from = ((pointer?.toLongOrNull() ?: 0L) * BLOCK).coerceIn(0L, bytes.size.toLong()).toInt()
        val head = String.format("0,%012d,%s.%s\n", bytes.size, deliverId, book.extension).toByteArray()
        return Reply(200, "application/octet-stream", head + bytes.copyOfRange(from, bytes.size))
    }

    private fun userAccount(r: Request): Reply {
        val account = store.bySubId(r.param("subId"))?.takeIf { store.byToken(r.param("token")) == it }
            ?: return json(mapOf("result" to "01"))
        return json(mapOf("result" to "00", "accountId" to account.accountId))
    }

    private fun epubSetting(r: Request): Reply {
        val book = store.book(r.param("deliverId"))?.takeIf { it.format == "epub" } ?: return noContent()
        return json(mapOf(
            "syncTime" to META_TIME, "layout" to "reflowable", "direction" to if (book.vertical == "1") "rtl" else "ltr",
            "slidePage" to mapOf("value" to "on", "isShow" to true), "fontStyle" to mapOf("value" to "default", "isShow" to true),
            "portrait" to mapOf("value" to "1", "isShow" to true),
        ))
    }

    private fun inactiveSSOToken(r: Request): Reply {
        val token = runCatching { server.decryptWithKey2(r.param("ssoToken").orEmpty()) }.getOrNull()
        val closed = token != null && store.closeSession(token)
        return json(if (closed) mapOf("ret_code" to "0", "message" to "signed out") else mapOf("ret_code" to "1", "message" to "unknown token"))
    }

    private fun accountInfo(r: Request): Reply {
        val account = store.byToken(r.header("Authorization"))
            ?: return json(mapOf("status" to "fail", "message" to "token invalid", "statusCode" to "0012"))
        return json(mapOf("status" to "ok", "nickname" to account.nickname, "message" to "", "statusCode" to "0000"))
    }

    private fun keywords(): Reply = synchronized(store) {
        json(mapOf(
            "keywordAdminList" to store.catalogue.keywords.mapIndexed { i, k -> mapOf("keywordAdminRid" to i + 1, "keyText" to k, "priority" to i + 1) },
            "keywordStatisticsList" to store.searchCounts.entries.sortedByDescending { it.value }.take(10)
                .mapIndexed { i, e -> mapOf("keyText" to e.key, "priority" to i + 1) },
        ))
    }

    private fun search(r: Request): Reply {
        val query = r.param("q").orEmpty().trim()
        val terms = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (terms.isNotEmpty()) synchronized(store) { store.searchCounts[query] = (store.searchCounts[query] ?: 0) + 1 }
        val showAdult = r.param("showAdult") == "true"
        val matches = store.catalogue.books.filter { b ->
            (showAdult || !b.adult) && terms.isNotEmpty() &&
                terms.all { t -> listOf(b.title, b.author, b.publisher, b.desc).any { it.lowercase().contains(t) } }
        }.sortedByDescending { it.hot }
        val start = (r.param("startIdx")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val length = (r.param("length")?.toIntOrNull() ?: 20).coerceAtLeast(0)
        return json(mapOf("total" to matches.size, "data" to matches.drop(start).take(length).map { views.searchBook(it) }))
    }

    fun bookCase(subId: String?, syncTime: String?): Reply {
        val account = store.bySubId(subId) ?: return json(mapOf("result" to "01", "syncTime" to syncTime))
        return synchronized(store) {
            val changed = syncTime.isNullOrEmpty() || syncTime == "0" || syncTime <= account.bookCaseTime
            json(mapOf("result" to "00", "syncTime" to ServerStore.syncTime(),
                "ebooks" to if (changed) account.books.mapNotNull { views.bookCaseEntry(it) } else emptyList()))
        }
    }

    private fun monthlyServices(r: Request): Reply {
        val account = store.bySubId(r.param("subId"))
        return json(mapOf("result" to "00", "sysDate" to ServerStore.now(),
            "monthlyService" to store.catalogue.services.map { views.monthlyService(it, account) }))
    }

    fun serviceBooks(serviceId: String?): Reply {
        val service = store.service(serviceId) ?: return json(mapOf("result" to "01"))
        val books = service.groups.flatMap { it.books }.distinct().mapNotNull { store.book(it) }
        return json(mapOf(
            "result" to "00", "serviceCode" to service.code, "serviceName" to service.name, "syncTime" to ServerStore.syncTime(),
            "categories" to books.flatMap { it.categories }.distinct()
                .mapNotNull { c -> store.catalogue.categories.firstOrNull { it.code == c }?.name },
            "ebooks" to books.map { views.book(it) },
            "groups" to service.groups.mapIndexed { i, g ->
                mapOf("contentGroupId" to g.id, "groupName" to g.name, "dpo" to i, "pic" to server.baseUrl + "images/group/${g.id}.png",
                    "category" to emptyList<String>(), "lastDeliverDate" to ServerStore.now(), "lastPublishDate" to ServerStore.now(),
                    "ebooks" to g.books.mapNotNull { store.book(it) }.map { views.book(it) })
            },
            "videos" to service.videos,
        ))
    }

    private fun iapUid(r: Request): Reply = synchronized(store) {
        val tx = r.param("txInfo").orEmpty()
        val uid = store.iapUids.getOrPut(tx) { "IAP%06d".format(store.iapUids.size + 1) }
        json(mapOf("code" to "ok", "iapUId" to uid, "authToken" to "IAPTOKEN-$uid"))
    }

    /** Google Play receipts cannot be checked here, so no subscription is granted. */
    private fun iapSubscribe(r: Request): Reply {
        val products = runCatching { JsonParser.parseString(r.param("txInfo").orEmpty()) }.getOrNull()
            .let { it as? JsonArray }?.mapNotNull { it.asJsonObject.get("productId")?.asString }.orEmpty()
        return json(products.ifEmpty { listOf("") }.map { mapOf("status" to "fail", "productId" to it) })
    }

    private fun goodsCode(r: Request): Reply {
        val book = store.book(r.param("contentId"))
            ?: return json(mapOf("resultCode" to "1", "goodsCode" to "", "message" to "no such book"))
        return json(mapOf("resultCode" to "0", "goodsCode" to "G${book.contentId}", "message" to "",
            "goodsUrl" to server.baseUrl + "store/book?goodsCode=G${book.contentId}"))
    }

    private fun redeem(r: Request): Reply {
        val account = store.bySubId(r.param("subId"))?.takeIf { store.byToken(r.param("token")) == it }
            ?: return json(mapOf("code" to "-3", "desc" to "Please sign in again."))
        return json(when (val result = store.redeem(account, r.param("code").orEmpty())) {
            null -> mapOf("code" to "-1", "desc" to "This code does not exist.")
            "used" -> mapOf("code" to "-2", "desc" to "This code has already been used.")
            is RedeemCode -> if (result.deliverId != null) {
                mapOf("code" to "0", "desc" to "The book is now on your book case.", "redeemType" to "EB", "deliverId" to result.deliverId)
            } else {
                mapOf("code" to "0", "desc" to "The plan is now yours.", "redeemType" to "M", "serviceId" to result.serviceId)
            }
            else -> mapOf("code" to "-999", "desc" to "error")
        })
    }

    private fun checkVersion(r: Request): Reply {
        synchronized(store) { store.deviceVersions[r.param("deviceId").orEmpty()] = r.param("version").orEmpty() }
        val inner = "<result><error>0</error><force_update>2</force_update><serverStatus>false</serverStatus></result>"
        return text("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>1</status><description>latest</description>" +
            "<data>${inner.replace("<", "&lt;").replace(">", "&gt;")}</data></response>", type = "text/xml; charset=UTF-8")
    }

    private fun oneTimeToken(r: Request): Reply {
        val account = store.byUid(r.param("twmUid"))?.takeIf { it.custNo == r.param("custNo") }
            ?: return json(mapOf("status" to "fail", "statusCode" to "0012", "message" to "unknown account"))
        val number = store.signIn(account.custNo, account.password)!!.first
        return json(mapOf("status" to "ok", "statusCode" to "0000", "message" to "", "token" to number, "custNo" to account.custNo))
    }

    /** moToken is the encrypted one-time number the momo page put in the redirect (mybookNo). */
    private fun verifyMomoToken(r: Request): Reply {
        val number = runCatching { server.decryptWithKey2(r.header("moToken").orEmpty()) }.getOrNull()
        val (token, account) = number?.let { store.openSession(it) }
            ?: return json(mapOf("status" to "fail", "message" to "The sign-in has expired. Please sign in again."))
        return json(mapOf("status" to "ok", "message" to "", "custName" to account.name, "uid" to account.uid,
            "subId" to account.subId, "authCode" to server.encryptWithKey2(token)))
    }

    private fun pushImage(path: String): Reply {
        val parts = path.split('/') // pushImage/book/<id>/<w> or pushImage/banner/PUSH_<id>/<w>
        val url = when (parts.getOrNull(1)) {
            "book" -> store.book(parts.getOrNull(2))?.let { server.baseUrl + "images/" + it.cover }
            "banner" -> server.baseUrl + "images/push/${parts.getOrNull(2)}.png"
            else -> null
        }
        return json(if (url != null) mapOf("status" to "success", "imgURL" to url) else mapOf("status" to "fail", "message" to "no image"))
    }

    companion object {
        const val BLOCK = 20480L
        /** The catalogue's books never change: their meta, settings and text keep this sync time. */
        const val META_TIME = "20240101000000"
    }
}
