package com.ixvinix.myBook.start

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.ixvinix.myBook.R
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import mybook.server.MyBookServer
import mybook.server.ServerKeys
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as Android would and lets a person drive it: the backend stand-in listens where the
 * app's getViewerProperties resource points (the app's bootstrap fetches its settings there), the
 * manifest's launcher activity starts under Robolectric with the manifest's Application, and every
 * activity the app starts is followed. Steps, one a line, from the file -Dsteps names ("-": standard
 * input): tap <id|text>, type <id> <text>, back, url <url>, link <url> (a link opened outside the app), wait <ms>. After each step the current
 * activity and its visible texts are printed and the screen is written to -Dshots (target/start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDriver {

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val shots = File(System.getProperty("shots") ?: "target/start").apply { mkdirs() }
    private val current: Activity get() = stack.last().get()

    @Test
    fun start() {
        val stepsFile = System.getProperty("steps")
        assumeTrue("run with -Dsteps=FILE (or -Dsteps=-)", stepsFile != null)
        // the device's storage: Robolectric reports none free unless told
        listOf(com.ixvinix.myBook.core.common.util.FilePathUtils.getBasePath(app), android.os.Environment.getDataDirectory().path)
            .forEach { org.robolectric.shadows.ShadowStatFs.registerStats(it, 100_000, 100_000, 100_000) }
        // the device's network: Robolectric has one connected, but tells no registered callback
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // bound services: Robolectric binds none; Crashlytics' sessions client gets the real one
        val sessions = android.content.ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService")
        @Suppress("UNCHECKED_CAST")
        val sessionsClass = Class.forName(sessions.className) as Class<android.app.Service>
        shadowOf(app).setComponentNameAndServiceForBindService(sessions,
            Robolectric.buildService(sessionsClass).create().get().onBind(Intent()))
        // the device's clock: up for a while (the app drops taps within 2 s of boot), and running with real time
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10))
        // the manifest's content providers, created at start as a phone does (Robolectric creates one on its first lookup)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>)
        }
        // the device's id (Settings.Secure.ANDROID_ID), which a phone has and Robolectric leaves empty
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5c1a4a2f3e6b7d80")
        val port = Uri.parse(app.getString(R.string.getViewerProperties)).port
        MyBookServer(File("stubs/server/data"), ServerKeys.fromAppResources(), port).start().use {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            launch(launcher.setClassName(app, info.name))
            report(0, "start")
            val lines = if (stepsFile == "-") System.`in`.bufferedReader().readLines() else File(stepsFile!!).readLines()
            lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEachIndexed { i, step ->
                try {
                    run(step)
                } catch (e: Exception) {
                    println("!! $step: $e")
                    e.printStackTrace(System.out)
                }
                report(i + 1, step)
            }
        }
    }

    private fun launch(intent: Intent) {
        stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    private fun run(step: String) {
        val word = step.substringBefore(' ')
        val arg = step.substringAfter(' ', "")
        when (word) {
            "tap" -> tap(arg)
            "type" -> (findView(arg.substringBefore(' ')) as EditText).setText(arg.substringAfter(' ', ""))
            "back" -> current.onBackPressed()
            "url" -> webView(current.window.decorView)!!.let { web ->
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(arg))
            }
            "post" -> webView(current.window.decorView)!!.let { web ->
                val form = arg.substringAfter(' ', "").toRequestBody("application/x-www-form-urlencoded".toMediaType())
                val reply = OkHttpClient.Builder().followRedirects(false).build()
                    .newCall(okhttp3.Request.Builder().url(arg.substringBefore(' ')).post(form).build()).execute()
                val location = reply.use { it.header("Location") } ?: throw IllegalStateException("no redirect: HTTP ${reply.code}")
                shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(location))
            }
            "wait" -> settle(arg.toLong())
            "link" -> Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName).let {
                launch(it.setClassName(app, app.packageManager.queryIntentActivities(it, 0).first().activityInfo.name))
            }
            else -> println("!! unknown step: $step")
        }
        settle(System.getProperty("settle")?.toLong() ?: 1500)
    }

    /** Runs the main looper and its clock while background work goes on, following started and finished activities. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            follow()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun follow() {
        while (true) {
            // Robolectric hands the latest start first: launch them in the order they were started
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
            if (started.isEmpty()) break
            started.forEach { next ->
                if (next.component == null || next.component!!.packageName != app.packageName) {
                    println("-> outside the app: $next")
                } else {
                    launch(next)
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Finished activities leave the stack; the one below gets the result and comes back.
        val top = stack.last()
        stack.filter { it !== top && it.get().isFinishing }.forEach { stack.remove(it); runCatching { it.stop().destroy() } }
        if (top.get().isFinishing && stack.size > 1) {
            stack.removeAt(stack.size - 1)
            val result = shadowOf(top.get())
            // only a start for result from the one below gets the result back
            runCatching { shadowOf(current).receiveResult(top.get().intent, result.resultCode, result.resultIntent) }
            top.pause().stop().destroy()
            stack.last().resume()
        }
    }

    private fun roots(): List<View> =
        listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView, current.window.decorView)

    private fun tap(name: String) {
        val target = if (name.startsWith("@")) app.getString(app.resources.getIdentifier(name.drop(1), "string", app.packageName)) else name
        val view = roots().firstNotNullOfOrNull { root -> findView(target, root) ?: views(root).firstOrNull { v ->
            v.isShown && v is TextView && v.text.toString().trim() == target
        } }
        if (view != null) {
            generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick() ?: view.performClick()
            return
        }
        val node = roots().flatMap(::composeNodes).firstOrNull { texts(it).contains(target) && SemanticsActions.OnClick in it.config }
            ?: throw IllegalArgumentException("nothing to tap: $target")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun findView(id: String, root: View = current.window.decorView): View? {
        val res = app.resources.getIdentifier(id, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(id, "id", "android").takeIf { it != 0 } ?: return null
        return root.findViewById<View>(res)
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun webView(root: View): WebView? = views(root).firstOrNull { it is WebView } as? WebView

    private fun composeNodes(root: View): List<SemanticsNode> = views(root).filter { it is ViewRootForTest && it.isShown }.map { it as ViewRootForTest }.flatMap { owner ->
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        all(owner.semanticsOwner.rootSemanticsNode)
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }).filter { it.isNotBlank() }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun report(n: Int, step: String) {
        println("== [$n] $step -> ${current.javaClass.simpleName}")
        roots().forEach { root ->
            views(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }.forEach { v ->
                val id = if (v.id != View.NO_ID) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
                println("   ${id?.let { "[$it] " } ?: ""}${(v as TextView).text}")
            }
            composeNodes(root).filter { SemanticsActions.OnClick in it.config || it.children.isEmpty() }
                .flatMap(::texts).distinct().forEach { println("   (compose) $it") }
        }
        val decor = current.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        roots().reversed().forEach { root ->
            canvas.save()
            canvas.translate((decor.width - root.width) / 2f, (decor.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(shots, "step-%02d.png".format(n))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen: $file")
    }
}
