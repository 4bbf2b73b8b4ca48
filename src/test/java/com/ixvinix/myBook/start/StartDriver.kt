package com.ixvinix.myBook.start

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.ActionMode
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.compose.ui.text.AnnotatedString
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.app.JobIntentService
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.common.util.PropertiesModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import mybook.server.MyBookServer
import mybook.server.ServerKeys
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Starts the app as Android would and lets a person drive it: the backend stand-in listens where the
 * app's getViewerProperties resource points (the app's bootstrap fetches its settings there), the
 * manifest's launcher activity starts under Robolectric with the manifest's Application, and every
 * activity the app starts is followed. Steps, one a line, from the file -Dsteps names ("-": standard
 * input): tap <id|text|@string|#n> (a view that handles touches itself, by a touch listener, or a checkable, gets a finger's
 * down and up at its centre, as on a phone; other views their click), type <id> <text>, select <text> (its action mode's items are tapped by title), back, key <KEYCODE_…>, swipe left|right [over <id|text>], rotate, url <url>,
 * post <url> <form body>, link <url> (a link opened outside the app), home (the app goes behind), push <payload> (a data
 * message to the manifest's messaging service), notification (taps the latest notification), wait <ms>; -Dqualifiers sets the screen. After each step the current
 * activity and its visible texts are printed and the screen is written to -Dshots (target/start).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StartDriver.PhoneTextToSpeech::class, StartDriver.PhoneActivity::class])
class StartDriver {
    companion object {
        /** Bound services for real from the app's start, as a phone's host binds them (Robolectric binds none unless told):
         *  Firebase sessions binds its service as the app starts, off the main thread, and onBind needs the bind's own intent. */
        @BeforeClass @JvmStatic
        fun bindRealServices() { System.setProperty("robolectric.bindRealServices", "true") }
    }

    /** A back that the activity doesn't take goes on to its own finish(), as Android's Activity.onBackPressed does (Robolectric's skips it). */
    @Implements(Activity::class)
    class PhoneActivity : ShadowActivity() {
        @RealObject private lateinit var activity: Activity

        @Implementation
        override fun onBackPressed() = activity.finish()
    }

    /**
     * A phone's speech engine: it reports ready once started (Robolectric's never calls the init listener), and speech takes
     * time (Robolectric's ends each utterance at once): an utterance starts, and ends after its length at about 15 characters
     * a second at the speech rate, on the driver's clock, then the next queued one starts; a flush or stop drops what is left.
     */
    @Implements(TextToSpeech::class)
    class PhoneTextToSpeech : ShadowTextToSpeech() {
        private val main = Handler(Looper.getMainLooper())
        private val queue = ArrayDeque<Pair<String, String?>>()
        private var rate = 1f
        private var spoken: String? = null // the utterance being spoken
        private var end: Runnable? = null // its end, while it is spoken

        @Implementation
        override fun initTts(): Int = TextToSpeech.SUCCESS.also { Handler(Looper.getMainLooper()).post { onInitListener.onInit(it) } }

        @Implementation
        protected fun setSpeechRate(speechRate: Float): Int = TextToSpeech.SUCCESS.also { if (speechRate > 0f) rate = speechRate }

        @Implementation
        override fun speak(text: CharSequence, queueMode: Int, params: android.os.Bundle?, utteranceId: String?): Int {
            if (isShutdown) return TextToSpeech.ERROR
            if (queueMode == TextToSpeech.QUEUE_FLUSH) halt()
            queue.addLast(text.toString() to utteranceId)
            if (end == null) next()
            return TextToSpeech.SUCCESS
        }

        @Implementation
        override fun stop(): Int = TextToSpeech.SUCCESS.also { halt() }

        @Implementation
        override fun shutdown() { halt(); super.shutdown() }

        private fun next() {
            val (text, id) = queue.removeFirstOrNull() ?: return
            val done = Runnable { end = null; spoken = null; id?.let { utteranceProgressListener?.onDone(it) }; if (end == null) next() }
            spoken = id
            end = done
            id?.let { main.post { if (spoken == it) utteranceProgressListener?.onStart(it) } }
            main.postDelayed(done, (text.length * 1000L / (15 * rate)).toLong().coerceAtLeast(300))
        }

        /** Drops the queue and the utterance being spoken, which is told as stopped. */
        private fun halt() {
            queue.clear()
            val stopped = spoken
            end?.let(main::removeCallbacks)
            end = null
            spoken = null
            stopped?.let { utteranceProgressListener?.onStop(it, true) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val shots = File(System.getProperty("shots") ?: "target/start").apply { mkdirs() }
    private val current: Activity get() = stack.last().get()
    private var behind = false // after `home`: the app's activities stopped, as behind the phone's home screen
    private var toast: android.widget.Toast? = null
    private val jobs = java.util.concurrent.Executors.newSingleThreadExecutor()
    private val handleWork = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }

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
        // bound services: the app's own for real (bindRealServices), and a speech engine with voices
        listOf(java.util.Locale.TRADITIONAL_CHINESE, java.util.Locale.US).forEach(ShadowTextToSpeech::addLanguageAvailability)
        // work queued for a JobIntentService: Robolectric's JobScheduler drops it; the services' enqueuers start them instead, and follow() runs it
        @Suppress("UNCHECKED_CAST")
        val enqueuers = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<ComponentName, Any>
        val compat = Class.forName("androidx.core.app.JobIntentService\$CompatWorkEnqueuer").getDeclaredConstructor(Context::class.java, ComponentName::class.java).apply { isAccessible = true }
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()
            .filter { JobIntentService::class.java.isAssignableFrom(Class.forName(it.name)) }
            .forEach { ComponentName(app, it.name).let { name -> enqueuers[name] = compat.newInstance(app, name) } }
        // the device's clock: up for a while (the app drops taps within 2 s of boot), and running with real time
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10))
        // the manifest's content providers, created at start as a phone does (Robolectric creates one on its first lookup)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>)
        }
        // the device's id (Settings.Secure.ANDROID_ID), which a phone has and Robolectric leaves empty
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5c1a4a2f3e6b7d80")
        // the screen (-Dqualifiers, e.g. w411dp-h891dp)
        System.getProperty("qualifiers")?.let(RuntimeEnvironment::setQualifiers)
        val port = Uri.parse(app.getString(R.string.getViewerProperties)).port
        MyBookServer(File("stubs/server/data"), ServerKeys.fromAppResources(), port).start().use {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            launch(launcher.setClassName(app, info.name))
            // as Play services do on a phone, the app's new push token reaches its messaging service once they have
            // registered, after the app's start-up settings have arrived (settle hands it over)
            newToken = "dRvR5tArT0k:APA91bHdriverToken"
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

    /**
     * Starts an activity as a phone's task does, honouring the manifest's launchMode and the intent's flags: NEW_TASK |
     * CLEAR_TASK finishes the task's activities first; CLEAR_TOP (and singleTask/singleInstance) finishes those above an
     * instance already in the task; that instance, or the one on top for SINGLE_TOP or singleTop, gets the intent
     * (onNewIntent) instead of a new one being made, unless CLEAR_TOP found a standard one without SINGLE_TOP, which is
     * finished and made again.
     */
    private fun launch(intent: Intent) {
        val flags = intent.flags
        val mode = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode
        val live = stack.filter { !it.get().isFinishing }
        val same = { c: ActivityController<out Activity> -> c.get().javaClass.name == intent.component!!.className }
        val clearTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        if (flags and clearTask == clearTask) live.forEach { it.get().finish() }
        else {
            val singleTop = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE
            val found = if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)
                live.lastOrNull(same) else live.lastOrNull()?.takeIf { singleTop && same(it) }
            if (found != null && singleTop) return deliver(found, intent)
            found?.let { clearAbove(it); it.get().finish() }
        }
        if (behind) behind = false else stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    /** An activity in the task gets a new intent as a phone delivers it: those above it finished (the one below each gets
     *  its result), it paused if in front, onNewIntent, and it comes forward (restarted if stopped) and resumed; then the
     *  finished ones are stopped and destroyed. */
    private fun deliver(target: ActivityController<out Activity>, intent: Intent) {
        val above = clearAbove(target)
        val top = stack.last()
        if (!behind) top.pause()
        above.forEach { c -> runCatching { shadowOf(target.get()).receiveResult(c.get().intent, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent) } }
        target.newIntent(intent)
        if (stopped(target.get())) target.restart()
        behind = false
        target.resume()
        shadowOf(Looper.getMainLooper()).idle()
        above.forEach { c -> stack.remove(c); runCatching { c.stop().destroy() }; dropWindows(c.get()) }
    }

    /** Finishes the activities above [target] in the task, the one in front first, and returns them. */
    private fun clearAbove(target: ActivityController<out Activity>): List<ActivityController<out Activity>> =
        stack.subList(stack.indexOf(target) + 1, stack.size).reversed().onEach { it.get().finish() }

    private fun stopped(activity: Activity) = Activity::class.java.getDeclaredField("mStopped").apply { isAccessible = true }.getBoolean(activity)

    private fun run(step: String) {
        val word = step.substringBefore(' ')
        val arg = step.substringAfter(' ', "")
        when (word) {
            "tap" -> tap(arg)
            "type" -> type(arg.substringBefore(' '), arg.substringAfter(' ', ""))
            "ime" -> ime()
            "select" -> select(arg)
            "back" -> key(KeyEvent.KEYCODE_BACK)
            "key" -> key(KeyEvent.keyCodeFromString(arg))
            "swipe" -> swipe(if (arg.startsWith("left")) -1 else 1, arg.substringAfter(" over ", "").ifEmpty { null })
            "up" -> up()
            "rotate" -> {
                RuntimeEnvironment.setQualifiers(if (app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "+port" else "+land")
                val before = current
                // an activity made again is shown, as a phone shows it
                stack.last().configurationChange(app.resources.configuration).also { if (current !== before) { dropWindows(before); it.visible() } }
            }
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
            "link" -> launch(resolve(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE))!!)
            "home" -> { stack.last().pause(); stack.forEach { it.stop() }; behind = true } // the ones below were paused when covered
            "push" -> messaging().onMessageReceived(RemoteMessage.Builder("driver").addData("payload", arg).build())
            "notification" -> shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.maxBy { it.`when` }.contentIntent.send()
            else -> println("!! unknown step: $step")
        }
        settle(System.getProperty("settle")?.toLong() ?: 1500)
    }

    /** Runs the main looper and its clock while background work goes on, following started and finished activities. */
    private fun settle(ms: Long, following: Boolean = true) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            tokenArrives()
            frame()
            if (following) follow()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** The push token Play services hand the app at start: on a phone it comes after their own registration's round trips,
     *  so after the splash has stored the app's settings (DELIVERY_URL), which the app's token upload reads. */
    private var newToken: String? = null

    private fun tokenArrives() {
        val token = newToken ?: return
        if (PropertiesModel.getPropertiesValue("DELIVERY_URL").isEmpty()) return
        newToken = null
        messaging().onNewToken(token)
    }

    /** A frame, as a phone's choreographer draws one: a window whose views asked to be drawn again is drawn (views that fetch their content as they draw, as the PDF page does, ask for it then). */
    private fun frame() = roots().filter { it.isDirty && it.width > 0 && it.height > 0 }.forEach { root ->
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    private fun follow() {
        // started services: a JobIntentService's work runs off the main thread, one at a time, as its job would
        generateSequence { shadowOf(app).nextStartedService }.forEach { work ->
            val cls = work.component?.let { Class.forName(it.className) }
            if (cls != null && JobIntentService::class.java.isAssignableFrom(cls)) {
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(cls as Class<JobIntentService>, work).create()
                jobs.execute { handleWork.invoke(service.get(), work); Handler(Looper.getMainLooper()).post { service.destroy() } }
            }
        }
        while (true) {
            // Robolectric hands the latest start first: launch them in the order they were started
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
            if (started.isEmpty()) break
            started.forEach { next -> resolve(next)?.let(::launch) ?: println("-> outside the app: $next") }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Finished activities leave the stack; the one below gets the result and comes back.
        val top = stack.last()
        stack.filter { it !== top && it.get().isFinishing }.forEach { stack.remove(it); runCatching { it.stop().destroy() }; dropWindows(it.get()) }
        if (top.get().isFinishing && stack.size > 1) {
            stack.removeAt(stack.size - 1)
            val result = shadowOf(top.get())
            // only a start for result from the one below gets the result back
            runCatching { shadowOf(current).receiveResult(top.get().intent, result.resultCode, result.resultIntent) }
            // as a phone: the finished one paused, the one below resumed, then, once the closing transition has run
            // (about 0.3 s), the finished one stopped and destroyed
            listOf({ top.pause() }, { stack.last().resume() }, { settle(300, following = false); top.stop() }, { top.destroy(); dropWindows(top.get()) })
                .forEach { it(); shadowOf(Looper.getMainLooper()).idle() }
        }
    }

    /** The manifest's messaging service, created as Firebase starts it for a message or token. */
    private fun messaging(): FirebaseMessagingService =
        app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).first().let {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(it.serviceInfo.name) as Class<FirebaseMessagingService>).create().get()
        }

    /** The app's activity an intent starts: its own component, or the app's activity whose filter matches it. */
    private fun resolve(intent: Intent): Intent? = if (intent.component != null) intent.takeIf { it.component!!.packageName == app.packageName }
        else app.packageManager.queryIntentActivities(intent, 0).firstOrNull { it.activityInfo.packageName == app.packageName }
            ?.let { Intent(intent).setClassName(app, it.activityInfo.name) }

    /** The windows shown over the current activity (its dialogs, popups), the one in front first, then the activity's. */
    private fun roots(): List<View> {
        val decor = current.window.decorView
        return (windowsOf(current) - decor).filter { it.isShown }.reversed() + decor
    }

    /** An activity's windows in the order they were added, as a phone's window manager ties them to it: its own and its
     *  dialogs (the activity's token), and the panels (popups) over those (their parent window's token). */
    private fun windowsOf(activity: Activity): List<View> = WindowManagerGlobal.getInstance().windowViews.fold(ArrayList()) { owned, v ->
        val token = (v.layoutParams as? WindowManager.LayoutParams)?.token
        owned.apply { if (token != null && (token === activity.activityToken || any { it.windowToken === token })) add(v) }
    }

    /** A destroyed activity's windows go with it (its dialogs too), as the phone's ActivityThread closes them. */
    private fun dropWindows(activity: Activity) = windowsOf(activity).reversed().forEach { WindowManagerGlobal.getInstance().removeView(it, true) }

    /** A key press as a phone delivers it: to the window in front that takes keys (a dialog, a popup, else the activity, whose own handling goes on to its finish()). */
    private fun key(code: Int) {
        val window = roots().first { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, code)) }
    }

    /** A finger across the middle of the screen (or of a shown view), to the left (-1) or right (1), as touch events with their times. */
    private fun swipe(direction: Int, over: String? = null) {
        val view = over?.let { target(it) }?.let { (target, n) -> shown(target)[n - 1] }
        val root = view?.rootView ?: roots().first()
        val box = view?.let { v -> IntArray(2).also(v::getLocationInWindow).let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
            ?: android.graphics.Rect(0, 0, root.width, root.height)
        val (y, from, t) = Triple(box.exactCenterY(), box.left + box.width() * (0.5f - 0.3f * direction), android.os.SystemClock.uptimeMillis())
        (0..10).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            MotionEvent.obtain(t, t + i * 15L, action, from + direction * box.width() * 0.06f * i, y, 0).also { it.source = android.view.InputDevice.SOURCE_TOUCHSCREEN; root.dispatchTouchEvent(it) }.recycle()
        }
    }

    /** A tap on [view], whose first clickable holder is [hit]: a finger's down and up at its centre, through its window as a phone
     *  delivers them, when a view from it to [hit] handles touches itself (a touch listener) or [hit] is a checkable (its change
     *  listeners may ask for the finger's press); the touch handling, the press and the click the up makes run from them. Else [hit]'s click. */
    private fun press(view: View, hit: View) {
        val handles = generateSequence(view) { v -> (v.parent as? View).takeIf { v !== hit } }.any { v -> listenerInfo.get(v)?.let(touchListener::get) != null }
        if (!handles && hit !is android.widget.CompoundButton) { hit.performClick(); return }
        val (at, t) = IntArray(2).also(view::getLocationInWindow) to android.os.SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            MotionEvent.obtain(t, t + i * 60L, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
                .also { it.source = android.view.InputDevice.SOURCE_TOUCHSCREEN; view.rootView.dispatchTouchEvent(it) }.recycle()
        }
        // the click the up posts, as the phone's looper runs it next
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val listenerInfo = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }
    private val touchListener = Class.forName("android.view.View\$ListenerInfo").getDeclaredField("mOnTouchListener").apply { isAccessible = true }

    /** Clickables on screen with neither text nor description (views, then Compose nodes), for `tap #n`: what and where. */
    private fun unlabelled(): List<Pair<String, () -> Unit>> = roots().flatMap { root ->
        views(root).filter { v -> v.isShown && v.isClickable && v.contentDescription.isNullOrBlank() && views(v).none { it is TextView && it.text.isNotBlank() } }
            .map { v -> "${name(v) ?: v.javaClass.simpleName} at ${IntArray(2).also(v::getLocationInWindow).joinToString(",")}" to { press(v, v) } } +
        composeNodes(root).filter { n -> SemanticsActions.OnClick in n.config && tree(n).all { texts(it).isEmpty() } }
            .map { n -> "(compose) at ${n.boundsInWindow.left.toInt()},${n.boundsInWindow.top.toInt()}" to { n.config[SemanticsActions.OnClick].action!!.invoke(); Unit } }
    }

    /** Selects [text] on the shown page as a long press and drag do, and starts the view's selection action mode, as its Editor does. */
    private fun select(text: String) {
        val view = roots().flatMap(::views).first { it.isShown && it is TextView && it.text.contains(text) } as TextView
        val start = view.text.indexOf(text)
        view.requestFocus()
        android.text.Selection.setSelection(view.text as android.text.Spannable, start, start + text.length)
        val editor = TextView::class.java.getDeclaredField("mEditor").apply { isAccessible = true }.get(view)
        editor.javaClass.getDeclaredMethod("startActionModeInternal", Int::class.java).apply { isAccessible = true }.invoke(editor, 0) // TextActionMode.SELECTION
    }

    /** The selection's action mode on screen (the window's floating one), if any. */
    private fun actionMode(): ActionMode? = roots().firstNotNullOfOrNull { root ->
        runCatching { root.javaClass.getDeclaredField("mFloatingActionMode").apply { isAccessible = true }.get(root) as ActionMode? }.getOrNull()
    }

    private fun modeItems(mode: ActionMode): List<MenuItem> = (0 until mode.menu.size()).map(mode.menu::getItem).filter { it.isVisible }

    /** `name#n`: the n-th of several views with one id or text; `@name`: a string resource's text. */
    private fun target(name: String): Pair<String, Int> {
        val (raw, n) = Regex("(.+)#(\\d+)").matchEntire(name)?.destructured?.let { (a, b) -> a to b.toInt() } ?: (name to 1)
        return (if (raw.startsWith("@")) app.getString(app.resources.getIdentifier(raw.drop(1), "string", app.packageName)) else raw) to n
    }

    private fun tap(name: String) {
        if (name.startsWith("#")) return unlabelled()[name.drop(1).toInt() - 1].second()
        val (target, n) = target(name)
        // an item of the selection's action mode, chosen as from its toolbar
        actionMode()?.let { mode -> modeItems(mode).firstOrNull { it.title.toString() == target }?.let { mode.menu.performIdentifierAction(it.itemId, 0); return } }
        val view = shown(target).getOrNull(n - 1)
        if (view != null) {
            // the first clickable holding it takes the tap; a list row's tap is its list's item click
            val hit = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable || it.parent is AdapterView<*> } ?: view
            val list = (hit.parent as? AdapterView<*>)?.takeIf { !hit.isClickable }
            if (list != null) list.getPositionForView(hit).let { list.performItemClick(hit, it, list.getItemIdAtPosition(it)) } else press(view, hit)
            return
        }
        // an item of a shown toolbar's menu (its overflow) or of the activity's menu, picked as from the opened menu
        idOf(target)?.let { id ->
            roots().flatMap(::views).filter { it.isShown }.mapNotNull(::toolbarMenu).firstOrNull { it.findItem(id)?.isVisible == true }
                ?.let { it.performIdentifierAction(id, 0); return }
            if (shadowOf(current).clickMenuItem(id)) return
        }
        val node = roots().flatMap(::composeNodes).filter { texts(it).contains(target) && SemanticsActions.OnClick in it.config }.getOrNull(n - 1)
            ?: throw IllegalArgumentException("nothing to tap: $target")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The Up arrow of the toolbar shown (its navigation button). */
    private fun up() = (roots().flatMap(::views).firstNotNullOfOrNull { t ->
        val icon = (t as? androidx.appcompat.widget.Toolbar)?.navigationIcon ?: (t as? android.widget.Toolbar)?.navigationIcon
        views(t).firstOrNull { it is ImageButton && it.isShown && it.drawable === icon }.takeIf { icon != null && t.isShown }
    } ?: throw IllegalStateException("no Up arrow shown")).performClick()

    private fun toolbarMenu(v: View): Menu? = (v as? androidx.appcompat.widget.Toolbar)?.menu ?: (v as? android.widget.Toolbar)?.menu

    /**
     * Types into a text field: a view by id or text (`name#n`), `-` for the only one in the window in front (a dialog's),
     * else a Compose text field by its text or its label (a text beside it), focused first as a finger would.
     */
    private fun type(name: String, text: String) {
        val (target, n) = target(name)
        val field = if (name == "-") views(roots().first()).single { it is EditText && it.isShown } else shown(target).filterIsInstance<EditText>().getOrNull(n - 1)
        if (field != null) return (field as EditText).run { requestFocus(); setText(text) }
        val nodes = roots().flatMap(::composeNodes)
        val node = nodes.filter { SemanticsActions.SetText in it.config && texts(it).contains(target) }.getOrNull(n - 1)
            ?: nodes.filter { texts(it).contains(target) }.getOrNull(n - 1)?.let { label ->
                generateSequence(label) { it.parent }.firstNotNullOfOrNull { p -> tree(p).firstOrNull { SemanticsActions.SetText in it.config } }
            } ?: throw IllegalArgumentException("no text field: $target")
        node.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** The keyboard's action key (search, done…) for the focused text field, view or Compose. */
    private fun ime() {
        val field = roots().firstNotNullOfOrNull { it.findFocus() as? EditText }
        if (field != null) return field.onEditorAction(field.imeOptions and EditorInfo.IME_MASK_ACTION)
        roots().flatMap(::composeNodes).first { it.config.getOrNull(SemanticsProperties.Focused) == true && SemanticsActions.OnImeAction in it.config }
            .config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    private fun idOf(name: String): Int? = app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
        ?: app.resources.getIdentifier(name, "id", "android").takeIf { it != 0 }

    /** Shown views with this id, text or description, the window in front first. */
    private fun shown(target: String): List<View> {
        val id = idOf(target)
        return roots().flatMap(::views).filter { v ->
            v.isShown && (id != null && v.id == id || (v as? TextView)?.text?.toString()?.trim() == target || v.contentDescription?.toString() == target)
        }
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun webView(root: View): WebView? = views(root).firstOrNull { it is WebView } as? WebView

    private fun composeNodes(root: View): List<SemanticsNode> =
        views(root).filter { it is ViewRootForTest && it.isShown }.flatMap { tree((it as ViewRootForTest).semanticsOwner.rootSemanticsNode) }

    private fun tree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::tree)

    private fun name(v: View): String? = if (v.id ushr 24 != 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)).filter { it.isNotBlank() }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private fun report(n: Int, step: String) {
        println("== [$n] $step -> ${current.javaClass.simpleName}${if (current.isFinishing) " (finished: the app is left)" else ""}")
        roots().forEach { root ->
            views(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }.forEach { v ->
                println("   ${name(v)?.let { "[$it] " } ?: ""}${(v as TextView).text}")
            }
            composeNodes(root).filter { SemanticsActions.OnClick in it.config || it.children.isEmpty() }
                .flatMap(::texts).distinct().forEach { println("   (compose) $it") }
        }
        roots().flatMap(::views).filter { v -> v.isShown && v.isClickable && !v.contentDescription.isNullOrBlank() && views(v).none { it is TextView && it.text.isNotBlank() } }
            .forEach { println("   (description) ${it.contentDescription}") }
        unlabelled().forEachIndexed { i, (what, _) -> println("   #${i + 1} $what") }
        actionMode()?.let { mode -> println("   (selection) ${modeItems(mode).joinToString(" | ") { it.title.toString() }}") }
        // a toast the app showed since the last step, as a phone shows it over the screen
        org.robolectric.shadows.ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let { toast = it; println("   (toast) ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}") }
        val screen = app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        // a floating activity (a dialog's theme) is shown over the one below it
        val below = stack.getOrNull(stack.size - 2)?.get()?.takeIf { current.window.isFloating }?.let(::windowsOf).orEmpty().filter { it.isShown }
        (below + roots().reversed()).forEach { root ->
            canvas.save()
            // each window where its gravity and offsets place it (a dialog centred, a popup by its anchor)
            val lp = root.layoutParams as? WindowManager.LayoutParams
            val at = android.graphics.Rect().also { Gravity.apply(lp?.gravity ?: Gravity.CENTER, root.width, root.height, android.graphics.Rect(0, 0, screen.widthPixels, screen.heightPixels), lp?.x ?: 0, lp?.y ?: 0, it, View.LAYOUT_DIRECTION_LTR) }
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(shots, "step-%02d.png".format(n))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen: $file")
    }
}
