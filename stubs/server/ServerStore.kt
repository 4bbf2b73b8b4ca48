// Backend stand-in (the app's server is not available): what the local server knows and keeps. The catalogue,
// accounts and redeem codes are read from stubs/server/data; what the app sends (sign-ins, book case changes,
// opened books, reading progress and annotations, notification reads, push registrations, logs) is kept in
// memory for the life of the server.
package mybook.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class CatalogueBook(
    val contentId: String = "", val title: String = "", val author: String = "", val publisher: String = "",
    val format: String = "epub", val ebookType: String = "書籍", val categories: List<String> = emptyList(),
    val desc: String = "", val publishDate: String = "", val onDate: String = "", val price: Int = 0,
    val salePrice: Int = 0, val hot: Int = 0, val vertical: String = "0", val adult: Boolean = false,
    val donation: Boolean = false, val video: CatalogueVideo? = null,
) {
    /** The formal (DRM) body: 201 EPUB, 202 PDF; the plain trial body: 211 EPUB, 212 PDF. */
    val formalId get() = contentId + if (format == "pdf") "202" else "201"
    val trialId get() = contentId + if (format == "pdf") "212" else "211"
    val extension get() = if (format == "pdf") "pdf" else "epub"
    val cover get() = "cover/$contentId.png"
}

class CatalogueCategory(val code: String = "", val name: String = "", val layerOneIndex: Int = 0)
class ServiceGroup(val id: String = "", val name: String = "", val books: List<String> = emptyList())
/** A service's video, in the JsonVideo shape the app reads (sourceUrl: the YouTube page the player cues); also a PDF book's video page. */
class CatalogueVideo(val videoId: String = "", val videoName: String = "", val description: String = "", val publisher: String = "",
                     val onDate: String = "", val sourceUrl: String = "", val isAdult: Boolean = false)
class CatalogueService(
    val code: String = "", val name: String = "", val desc: String = "", val price: Int = 0, val iapPrice: Int = 0,
    val iapProductId: String = "", val iapExpDays: Int = 30, val groups: List<ServiceGroup> = emptyList(),
    val videos: List<CatalogueVideo> = emptyList(),
)
class CatalogueBanner(val area: String = "", val order: Int = 0, val name: String = "", val url: String? = null,
                      val contentId: String? = null, val serviceId: String? = null)
class Campaign(val actionCode: String = "", val name: String = "", val quantity: Int = 0, val books: List<String> = emptyList())
class Catalogue(
    val categories: List<CatalogueCategory> = emptyList(), val books: List<CatalogueBook> = emptyList(),
    val services: List<CatalogueService> = emptyList(), val banners: List<CatalogueBanner> = emptyList(),
    val keywords: List<String> = emptyList(), val campaign: Campaign = Campaign(),
)

class OwnedBook(val deliverId: String = "", var purchaseDate: String = "", val group: String? = null)
class ServiceState(var status: String = "0", var endDate: String? = null, var unsubscribed: Boolean = false)
class Notification(val id: String = "", val type: String = "", val title: String = "", val content: String = "",
                   val linkType: String = "", val sent: String = "", val payload: String = "", var read: Boolean = false)
class Account(
    val custNo: String = "", val password: String = "", val name: String = "", val nickname: String = "",
    val email: String = "", val uid: String = "", val subId: String = "", val accountId: String = "",
    val books: MutableList<OwnedBook> = ArrayList(), val services: MutableMap<String, ServiceState> = HashMap(),
    val notifications: MutableList<Notification> = ArrayList(),
) {
    /** Book case version: yyyyMMddHHmmss of the last change, compared with the app's syncTime. */
    @Transient var bookCaseTime: String = "20240101000000"
    @Transient var readingInfo: MutableMap<String, JsonObject> = LinkedHashMap()
    /** key "deliverId|type|identity" -> the annotation as the app sent it. */
    @Transient var annotations: MutableMap<String, JsonObject> = LinkedHashMap()
    @Transient var annotationVersion: Long = 0
    @Transient var openedBooks: MutableList<Pair<String, String>> = ArrayList() // deliverId, time
    @Transient var newBookNotifications: MutableMap<String, JsonObject> = LinkedHashMap()
    @Transient var selected: MutableList<String> = ArrayList()
}
class RedeemCode(val code: String = "", val deliverId: String? = null, val serviceId: String? = null, val days: Int = 0,
                 var usedBy: String? = null)
class AccountsFile(val accounts: List<Account> = emptyList(), val redeemCodes: List<RedeemCode> = emptyList())

class ServerStore(dataDir: File) {
    private val gson = Gson()
    val catalogue: Catalogue = gson.fromJson(File(dataDir, "catalogue.json").readText(), Catalogue::class.java)
    private val accountsFile: AccountsFile = gson.fromJson(File(dataDir, "accounts.json").readText(), AccountsFile::class.java)
    val accounts: List<Account> get() = accountsFile.accounts
    val redeemCodes: List<RedeemCode> get() = accountsFile.redeemCodes

    /** session token -> account */
    private val sessions = HashMap<String, Account>()
    /** one-time sign-in numbers handed to the momo redirect -> account */
    private val signIns = HashMap<String, Account>()
    val appLogs: MutableList<String> = ArrayList()
    val pushRegistrations: MutableMap<String, Map<String, String>> = LinkedHashMap()
    val deviceVersions: MutableMap<String, String> = HashMap()
    val searchCounts: MutableMap<String, Int> = LinkedHashMap()
    val clickCounts: MutableMap<String, Int> = LinkedHashMap()
    val iapUids: MutableMap<String, String> = HashMap()

    fun book(contentOrDeliverId: String?): CatalogueBook? {
        if (contentOrDeliverId.isNullOrEmpty()) return null
        return catalogue.books.firstOrNull { it.contentId == contentOrDeliverId }
            ?: catalogue.books.firstOrNull { it.contentId == contentOrDeliverId.dropLast(3) }
    }

    fun service(code: String?) = catalogue.services.firstOrNull { it.code == code }

    fun servicesOf(book: CatalogueBook) = catalogue.services.filter { s -> s.groups.any { book.contentId in it.books } }

    @Synchronized fun bySubId(subId: String?) = accounts.firstOrNull { !subId.isNullOrEmpty() && it.subId == subId }
    @Synchronized fun byUid(uid: String?) = accounts.firstOrNull { !uid.isNullOrEmpty() && it.uid == uid }
    @Synchronized fun byCustNo(custNo: String?) = accounts.firstOrNull { !custNo.isNullOrEmpty() && it.custNo == custNo }

    /** The account of a session token, or of an Authorization header "<loginType> <token>". */
    @Synchronized
    fun byToken(token: String?): Account? {
        if (token.isNullOrEmpty()) return null
        return sessions[token] ?: sessions[token.substringAfter(' ')]
    }

    @Synchronized
    fun signIn(custNo: String, password: String): Pair<String, Account>? {
        val account = byCustNo(custNo)?.takeIf { it.password == password } ?: return null
        val number = UUID.randomUUID().toString().replace("-", "")
        signIns[number] = account
        return number to account
    }

    /** Exchanges a one-time sign-in number for a new session token. */
    @Synchronized
    fun openSession(number: String): Pair<String, Account>? {
        val account = signIns.remove(number) ?: return null
        val token = "T" + UUID.randomUUID().toString().replace("-", "")
        sessions[token] = account
        return token to account
    }

    @Synchronized fun closeSession(token: String): Boolean = sessions.remove(token) != null

    @Synchronized
    fun owns(account: Account, deliverId: String) = account.books.any { it.deliverId == deliverId }

    @Synchronized
    fun canRead(account: Account, deliverId: String, serviceCode: String?): Boolean {
        if (owns(account, deliverId)) return true
        val book = book(deliverId) ?: return false
        return servicesOf(book).any { s -> (serviceCode.isNullOrEmpty() || s.code == serviceCode) && account.services[s.code]?.status == "1" }
    }

    @Synchronized
    fun addToBookCase(account: Account, deliverId: String, group: String? = null) {
        if (owns(account, deliverId)) return
        account.books.add(OwnedBook(deliverId, now(), group))
        account.bookCaseTime = syncTime()
    }

    /** Returns the code's result: null when the code is unknown, "used" when spent. */
    @Synchronized
    fun redeem(account: Account, code: String): Any? {
        val redeem = redeemCodes.firstOrNull { it.code.equals(code.trim(), ignoreCase = true) } ?: return null
        if (redeem.usedBy != null) return "used"
        redeem.usedBy = account.custNo
        redeem.deliverId?.let { addToBookCase(account, it) }
        redeem.serviceId?.let { account.services[it] = ServiceState("1", later(redeem.days)); account.bookCaseTime = syncTime() }
        return redeem
    }

    companion object {
        private val TAIPEI = TimeZone.getTimeZone("GMT+8")
        private fun format(pattern: String, time: Long = System.currentTimeMillis()) =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TAIPEI }.format(Date(time))
        /** yyyy-MM-dd'T'HH:mm:ss in Taipei time, as the app parses dates */
        fun now() = format("yyyy-MM-dd'T'HH:mm:ss")
        fun later(days: Int) = format("yyyy-MM-dd'T'HH:mm:ss", System.currentTimeMillis() + days * 86_400_000L)
        /** yyyyMMddHHmmss, the sync times the app echoes back */
        fun syncTime() = format("yyyyMMddHHmmss")
        fun dateTime() = format("yyyy-MM-dd HH:mm:ss")
    }
}
