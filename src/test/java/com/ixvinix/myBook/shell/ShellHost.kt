package com.ixvinix.myBook.shell

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.ixvinix.myBook.core.common.util.PropertiesModel
import java.time.Duration
import kotlinx.coroutines.async
import mybook.server.MyBookServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * The host's part for the shell tests: the stand-in's settings in the app's preferences (as the
 * splash bootstrap leaves them), a connected network told to the app's callbacks, a clock that has
 * run a while, and the main looper run with its clock until a condition holds.
 */
internal object ShellHost {
    val app get() = RuntimeEnvironment.getApplication()

    /** One stand-in for the whole run: the app keeps its API clients (and their base URL) across tests. */
    private val shared get() = com.ixvinix.myBook.start.TestServer.server

    fun online(): MyBookServer = shared.also { server ->
        server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
        com.ixvinix.myBook.core.accountmanager.AccountDataManager.setIsLogin("FALSE")
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        // the merged manifest's provider (this build does not merge library manifests): Picasso's context
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
    }

    fun settle(ms: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs suspending app code off the main thread while the main looper runs (it may switch to Main). */
    fun <T> await(block: suspend () -> T): T {
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).async { block() }
        settle { job.isCompleted }
        @Suppress("OPT_IN_USAGE") return job.getCompleted()
    }

    /** Clicks the Compose node holding text, as a tap would. */
    fun click(root: View, text: String) {
        val owner = views(root).filterIsInstance<ViewRootForTest>().first()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        all(owner.semanticsOwner.rootSemanticsNode).first { n ->
            SemanticsActions.OnClick in n.config && n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    inline fun <reified T : View> find(root: View): List<T> = views(root).filterIsInstance<T>()

    /** The books of a list's rows that are laid out on screen (not only held by its adapter). */
    fun shownTitles(list: androidx.recyclerview.widget.RecyclerView): List<String?> = (0 until list.childCount).map {
        (list.adapter as com.ixvinix.myBook.adapter.BookAdapter).currentList[list.getChildAdapterPosition(list.getChildAt(it))].title
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Texts on the screen: TextViews and Compose text. */
    fun texts(activity: Activity): List<String> = views(activity.window.decorView).flatMap { v ->
        when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewRootForTest -> {
                fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
                all(v.semanticsOwner.rootSemanticsNode).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
            }
            else -> emptyList()
        }
    }
}
