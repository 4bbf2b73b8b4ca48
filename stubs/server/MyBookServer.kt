// Backend stand-in (the app's server is not available): a small HTTPS server on localhost that answers the
// app's DELIVERY_URL (IDeliverWebApi) and APIS_URL (IApisApi) calls, the ViewerProperties bootstrap, the momo
// sign-in page and its redirect, push images and covers, from its own data (stubs/server/data) and what the
// app sends it. Device registration and domain (licence) calls are always refused.
//
// Start: MyBookServer().start() (port 0 = any free port; the README's start uses the port of the app's
// getViewerProperties resource). Point the app at it by putting appSettings() into PropertiesModel (with
// viewerProperties_update_at set), or let the app's bootstrap fetch them from baseUrl.
package mybook.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Request(
    val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>,
    val body: String, private val headers: Headers,
) {
    fun param(name: String): String? = query[name] ?: form[name]
    fun header(name: String): String? = headers.getFirst(name)
    val json: JsonObject? by lazy { runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull() }
}

class Reply(val status: Int, val type: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

internal fun json(value: Any?, status: Int = 200) = Reply(status, "application/json; charset=UTF-8", gson.toJson(value).toByteArray())
internal fun text(value: String, status: Int = 200, type: String = "text/plain; charset=UTF-8") = Reply(status, type, value.toByteArray())
internal fun html(title: String, body: String, status: Int = 200) =
    text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>", status, "text/html; charset=UTF-8")
internal fun noContent() = Reply(204, "text/plain", ByteArray(0))
internal fun notFound(path: String) = text("no such page: $path", 404)

class MyBookServer @JvmOverloads constructor(
    val dataDir: File = File("stubs/server/data"),
    val keys: ServerKeys = ServerKeys.fromAppResources(),
    private val requestedPort: Int = 0,
) : Closeable {
    val store = ServerStore(dataDir)
    /** "METHOD /path" of every request, for tests. */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null
    private val deliverWeb = DeliverWebRoutes(this)
    private val apis = ApisRoutes(this)
    private val pages = PageRoutes(this)

    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "https://localhost:$port/"
    val deliveryUrl: String get() = baseUrl + "DeliverWebV30"
    val apisUrl: String get() = baseUrl + "apis"

    fun start(): MyBookServer {
        ServerTls.trustOnThisHost()
        val httpsServer = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        httpsServer.httpsConfigurator = HttpsConfigurator(ServerTls.sslContext())
        httpsServer.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        executor = Executors.newCachedThreadPool { r -> Thread(r, "mybook-server").apply { isDaemon = true } }
        httpsServer.executor = executor
        httpsServer.start()
        server = httpsServer
        return this
    }

    override fun close() {
        server?.stop(0)
        executor?.shutdownNow()
    }

    /** The settings the app keeps in PropertiesModel (what the ViewerProperties bootstrap hands out). */
    fun appSettings(): Map<String, String> = linkedMapOf(
        "DELIVERY_URL" to deliveryUrl,
        "APIS_URL" to apisUrl,
        "ANDROID_IMAGE_URL" to baseUrl + "images/",
        "MOMO_LOGIN_PAGE" to baseUrl + "momo/login?site=mybook",
        "MOMO_REDIRECT_URL" to baseUrl + "momo/redirect",
        "MOMO_ACCOUNT_DELETING_PAGE" to baseUrl + "momo/account/delete?site=mybook",
        "MOMO_CHANGE_PASSWORD_PAGE" to baseUrl + "momo/password",
        "MOMO_RENEW_SUBSCRIBE_PAGE" to baseUrl + "momo/renew?site=mybook",
        "PHONE_STORE_URL" to baseUrl + "store/",
        "VIEWER_PURCHASE_SINGLE_BOOK_URL" to baseUrl + "store/book",
        "VIEWER_SUBSCRIBE_URL" to baseUrl + "store/subscribe",
        "PHONE_RELATE_URL" to baseUrl + "store/relate",
        "MESSAGE_URL" to baseUrl + "messages",
        "KEY_OF_SHOW_SEVEN_DAYS_EXPERIENCES" to "true",
    )

    fun encryptWithKey2(text: String) = ServerCrypto.encrypt(text, ServerCrypto.textKey(keys.key2))
    fun decryptWithKey2(text: String) = ServerCrypto.decrypt(text, ServerCrypto.textKey(keys.key2))

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val request = read(exchange)
            requests.add("${request.method} ${request.path}")
            when {
                request.path.startsWith("/DeliverWebV30/") -> deliverWeb.handle(request, request.path.removePrefix("/DeliverWebV30/"))
                request.path.startsWith("/apis/") -> apis.handle(request, request.path.removePrefix("/apis/"))
                else -> pages.handle(request, request.path.removePrefix("/"))
            }
        } catch (e: Exception) {
            text("server error: $e", 500)
        }
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        if (reply.body.isEmpty()) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
            exchange.responseBody.write(reply.body)
        }
    }

    private fun read(exchange: HttpExchange): Request {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val form = if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
            parameters(body)
        } else {
            emptyMap()
        }
        return Request(exchange.requestMethod, exchange.requestURI.rawPath.let { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") },
            parameters(exchange.requestURI.rawQuery), form, body, exchange.requestHeaders)
    }

    private fun parameters(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    companion object {
        /** Runs the server alone: [port] [data folder] [res folder]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = MyBookServer(
                File(args.getOrNull(1) ?: "stubs/server/data"),
                ServerKeys.fromAppResources(File(args.getOrNull(2) ?: "src/main/res")),
                args.getOrNull(0)?.toInt() ?: 8443,
            ).start()
            println("myBook stand-in server at ${server.baseUrl}")
            server.appSettings().forEach { (k, v) -> println("  $k = $v") }
            Thread.currentThread().join()
        }
    }
}
