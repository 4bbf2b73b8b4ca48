package com.ixvinix.myBook.screens

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import com.squareup.picasso.PicassoProvider
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import mybook.server.Account
import mybook.server.MyBookServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The stand-in server with its settings in PropertiesModel, as the app's bootstrap leaves them. The app
 * resolves its API clients (Api's lazy deliverWeb/apis) and some repositories' tokens once per process,
 * so these tests share one server and one session an account.
 */
fun startServer(): MyBookServer = shared.also { server ->
    // frames come as the clock moves (settle), so a spinning progress indicator cannot keep idle() busy
    ShadowChoreographer.setPaused(true)
    // Compose's main dispatcher outlives a test: it keeps the first test's Choreographer, and flags for work
    // that went with an earlier test's looper queue; point it at this test's Choreographer
    (AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher).let { d ->
        fun set(o: Any, name: String, v: Any) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(o, v)
        set(d, "choreographer", Choreographer.getInstance()); set(d.frameClock, "choreographer", Choreographer.getInstance())
        set(d, "scheduledTrampolineDispatch", false); set(d, "scheduledFrameDispatch", false)
    }
    networkUp()
    // a phone's ANDROID_ID, and Picasso's provider, which the merged manifest of a real build starts
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
}

/** The device's network: Robolectric has one connected, but tells no registered callback. */
fun networkUp() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
}

private val shared: MyBookServer get() = com.ixvinix.myBook.start.TestServer.server
private val sessions = HashMap<String, Pair<String, Account>>()

/** A momo session on the server, kept as the login page leaves it. */
fun signIn(server: MyBookServer, custNo: String = "1000001", password: String = "reader1"): Account {
    val (token, account) = sessions.getOrPut(custNo) { server.store.openSession(server.store.signIn(custNo, password)!!.first)!! }
    AccountDataManager.setLoginTypeByCode(LoginType.MOMO.code)
    AccountDataManager.setToken(token)
    AccountDataManager.setUid(account.uid)
    AccountDataManager.setSubid(account.subId)
    AccountDataManager.setMomoCustNo(account.custNo)
    AccountDataManager.setIsLogin("TRUE")
    return account
}

inline fun <reified T : Activity> open(intent: Intent = Intent()): T =
    Robolectric.buildActivity(T::class.java, intent.setClassName("com.ixvinix.myBook", T::class.java.name)).setup().get()

/** Runs the main looper while background work goes on, until [done] or 15 s (real time). */
fun settle(done: () -> Boolean = { false }, ms: Long = 15_000): Boolean {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) // frames (layout, Compose) need the clock to move
        if (runCatching(done).getOrDefault(false)) return true
        Thread.sleep(20)
    }
    return false
}

private fun roots(activity: Activity): List<View> =
    ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } + activity.window.decorView

private fun views(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

private fun nodes(activity: Activity): List<SemanticsNode> = roots(activity).flatMap(::views).filterIsInstance<ViewRootForTest>()
    .flatMap { owner ->
        owner.measureAndLayoutForTest() // Compose lays out on draw, which the host does not do unless asked
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        all(owner.semanticsOwner.rootSemanticsNode)
    }

private fun texts(node: SemanticsNode) = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
    node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }

/** Visible texts: Views (with dialogs) and Compose. */
fun texts(activity: Activity): List<String> = roots(activity).flatMap(::views)
    .filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() } + nodes(activity).flatMap(::texts)

/** Taps a View or Compose node showing [text] (or the View with that id name). */
fun tap(activity: Activity, text: String) {
    val view = roots(activity).flatMap(::views).firstOrNull { v ->
        v.isShown && ((v is TextView && v.text.toString().trim() == text) ||
            (v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == text))
    }
    if (view != null) {
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        return
    }
    val node = nodes(activity).firstOrNull { n -> SemanticsActions.OnClick in n.config && (texts(n) + n.children.flatMap(::texts)).contains(text) }
        ?: throw AssertionError("nothing to tap: $text in ${texts(activity)}")
    node.config[SemanticsActions.OnClick].action!!.invoke()
}
