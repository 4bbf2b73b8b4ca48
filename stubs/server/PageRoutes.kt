// Backend stand-in (the app's server is not available): the local server's pages outside the two APIs: the
// ViewerProperties bootstrap (the app's settings, encrypted with the shared key 2), the momo sign-in page and
// its redirect, images (covers, banners, PDF page thumbnails) and plain store pages.
package mybook.server

import java.net.URLEncoder

internal class PageRoutes(private val server: MyBookServer) {
    private val store get() = server.store

    fun handle(r: Request, path: String): Reply = when {
        path == "ViewerProperties/getViewerProperties" -> text(server.encryptWithKey2(gson.toJson(mapOf(
            "result" to "00", "syncTime" to ServerStore.syncTime(),
            "properties" to server.appSettings().map { (k, v) -> mapOf("key" to k, "value" to v, "platform" to listOf("android")) },
        ))))
        path == "momo/login" && r.method == "POST" -> signIn(r)
        path == "momo/login" -> loginPage(r, null)
        path == "momo/redirect" -> html("Signed in", "<p>You can return to myBook.</p>")
        path.startsWith("images/") && path.endsWith(".png") -> Reply(200, "image/png", BookFiles.coverPng(path))
        path.startsWith("images/") && path.endsWith(".jpg") -> pageThumbnail(path)
        path.startsWith("momo/") || path.startsWith("store/") || path == "messages" ->
            html(path.substringAfterLast('/').replaceFirstChar { it.uppercase() }, "<p>This page is served by the myBook stand-in server.</p>")
        else -> notFound(path)
    }

    /** A PDF book's page thumbnail as the viewer's page list asks for it: .../pdf/<deliverId>_P<page>.jpg. */
    private fun pageThumbnail(path: String): Reply {
        val (id, page) = Regex("""/pdf/(\d+)_P(\d+)\.jpg$""").find(path)?.destructured ?: return notFound(path)
        val jpg = store.book(id)?.takeIf { it.format == "pdf" }?.let { BookFiles.pageJpg(it, page.toInt()) } ?: return notFound(path)
        return Reply(200, "image/jpeg", jpg)
    }

    private fun loginPage(r: Request, error: String?): Reply {
        val redirect = r.param("redirect_uri") ?: server.appSettings().getValue("MOMO_REDIRECT_URL")
        return html("momo sign-in", (error?.let { "<p class=\"error\">$it</p>" } ?: "") +
            "<form method=\"post\" action=\"${server.baseUrl}momo/login\">" +
            "<input type=\"hidden\" name=\"redirect_uri\" value=\"$redirect\">" +
            "<label>Customer number <input name=\"custNo\"></label><label>Password <input name=\"password\" type=\"password\"></label>" +
            "<button type=\"submit\">Sign in</button></form>")
    }

    /** A good password sends the browser to the app's redirect with an encrypted one-time number (mybookNo). */
    private fun signIn(r: Request): Reply {
        val (number, account) = store.signIn(r.param("custNo").orEmpty(), r.param("password").orEmpty())
            ?: return loginPage(r, "Wrong customer number or password.")
        val redirect = r.param("redirect_uri") ?: server.appSettings().getValue("MOMO_REDIRECT_URL")
        val location = redirect + (if ('?' in redirect) "&" else "?") +
            "mybookNo=" + URLEncoder.encode(server.encryptWithKey2(number), "UTF-8") + "&custNo=" + account.custNo
        return Reply(302, "text/plain", ByteArray(0), mapOf("Location" to location))
    }
}
