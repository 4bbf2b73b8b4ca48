package com.ixvinix.myBook.readingmode.epub

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.FacebookSdk
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.download.downloadBookTask
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mybook.server.MyBookServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.navigator.epub.EpubNavigatorFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import com.ixvinix.myBook.data.entity.EpubReadingProgress
import com.ixvinix.myBook.data.entity.EpubSetting
import com.ixvinix.myBook.readingmode.epub.reader.progress.SpineProgressCalculator
import com.ixvinix.myBook.readingmode.epub.legacy.toLocator
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import com.ixvinix.myBook.readingmode.epub.reader.bookend.BookEndFragment
import com.ixvinix.myBook.readingmode.epub.reader.opening.DrmOpenFailException
import java.io.File
import java.time.Duration
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The reader's jobs, each started as the app starts it: a downloaded book in the book case DB is
 * opened by BookUtils.openBook, and the intent it sends starts ReadiumReaderActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReadiumReaderJobsTest.PhoneBack::class])
class ReadiumReaderJobsTest {
    /** Back as a phone takes it: Activity.onBackPressed goes on to the activity's own finish() (Robolectric's skips it). */
    @Implements(Activity::class)
    class PhoneBack : ShadowActivity() {
        @RealObject private lateinit var activity: Activity

        @Implementation
        override fun onBackPressed() = activity.finish()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val deliverId = "9780000000001211" // a plain EPUB, as the stand-in server serves them
    private lateinit var server: MyBookServer
    private lateinit var controller: ActivityController<ReadiumReaderActivity>

    @Before
    fun setUp() {
        server = com.ixvinix.myBook.start.TestServer.server
        server.appSettings().forEach { (k, v) -> PropertiesModel.setPropertiesValue(k, v) }
        PropertiesModel.setPropertiesValue("IS_VOLUME_KEY_PAGE_TURN", true) // the setting's default (the app's preferences outlive a test)
        // What the Facebook library's own FacebookInitProvider does at start on a device (Debian's
        // aapt merges no library manifests, so it is not declared here).
        FacebookSdk.setApplicationId("0"); FacebookSdk.setClientToken("0"); FacebookSdk.sdkInitialize(app)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // Picasso's, likewise
    }

    @After
    fun tearDown() {
        // A fresh database for the next test (the app holds it in a static).
        val field = MyBookDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as MyBookDB?)?.close()
        field.set(null, null)
    }

    /** Idles the main looper (and its clock) until [done] holds. */
    private fun <T> waitFor(what: String, done: () -> T): T {
        repeat(1500) {
            done().takeIf { it != false && it != null }?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onMain(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Main).async { block() }
        waitFor("main coroutine") { job.isCompleted }
        return job.getCompleted()
    }

    private fun <T> db(block: suspend MyBookDB.() -> T): T = runBlocking(Dispatchers.IO) { MyBookDB.get().block() }

    /** Three chapters of ~2,400 characters each, in [files] (.xhtml): three pages a chapter in the stand-in navigator. */
    private fun writeEpub(file: File, files: List<String> = listOf("ch0", "ch1", "ch2")) = ZipOutputStream(file.outputStream()).use { zip ->
        val mimetype = "application/epub+zip".toByteArray()
        zip.putNextEntry(ZipEntry("mimetype").apply {
            method = ZipEntry.STORED; size = mimetype.size.toLong(); crc = CRC32().apply { update(mimetype) }.value
        })
        zip.write(mimetype)
        fun add(name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry() }
        val titles = listOf("第一章", "第二章", "第三章")
        add("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
        add("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="id"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">b</dc:identifier><dc:title>小書</dc:title><dc:language>zh-TW</dc:language></metadata><manifest><item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>""" +
            titles.indices.joinToString("") { """<item id="c$it" href="${files[it]}.xhtml" media-type="application/xhtml+xml"/>""" } +
            "</manifest><spine>" + titles.indices.joinToString("") { """<itemref idref="c$it"/>""" } + "</spine></package>")
        add("OEBPS/nav.xhtml", """<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><body><nav epub:type="toc"><ol>""" +
            titles.withIndex().joinToString("") { (i, t) -> """<li><a href="${files[i]}.xhtml">$t</a></li>""" } + "</ol></nav></body></html>")
        titles.forEachIndexed { i, t ->
            val paragraphs = (1..12).joinToString("") { n -> "<p>${t}第${n}段：" + "字".repeat(190) + "</p>" }
            add("OEBPS/${files[i]}.xhtml", """<html xmlns="http://www.w3.org/1999/xhtml"><head><title>$t</title></head><body><h1>$t</h1>$paragraphs</body></html>""")
        }
    }

    /** The book case row of a downloaded book and its file where the download puts it. */
    private fun downloadedBook(files: List<String> = listOf("ch0", "ch1", "ch2")): Book {
        writeEpub(File(FilePathUtils.getBasePath(app), "$deliverId.epub"), files)
        val book = Book().apply { deliver_id = deliverId; title = "小書"; status = "FINISH" }
        db { bookDao().insertOrUpdate(BookTransfer.voToPo(book)) }
        return book
    }

    /** Tap on the book in the book case: BookUtils.openBook's intent starts the reader. */
    private fun open(book: Book): ReadiumReaderActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        onMain { BookUtils.openBook(host, book) }
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(ReadiumReaderActivity::class.java.name, intent.component?.className)
        controller = Robolectric.buildActivity(ReadiumReaderActivity::class.java, intent).setup()
        val reader = controller.get()
        waitFor("first page") { !page(reader).isNullOrEmpty() }
        return reader
    }

    private fun navigator(reader: ReadiumReaderActivity) =
        reader.supportFragmentManager.findFragmentById(reader.binding.activityContainer.id) as? EpubNavigatorFragment

    private fun page(reader: ReadiumReaderActivity) = (navigator(reader)?.view as? TextView)?.text?.toString()

    private fun href(reader: ReadiumReaderActivity) = navigator(reader)!!.currentLocator.value.href.toString()

    private fun tap(view: View, x: Float) {
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The view showing [text], or its nearest ancestor that takes clicks. */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text ->
            generateSequence(root as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun opensAtSavedPositionTurnsPagesUsesTocAndSavesProgressOnClose() {
        val book = downloadedBook()
        var reader = open(book)
        // Nothing saved yet: the first page of the first chapter.
        assertTrue(page(reader)!!.startsWith("第一章"))
        val firstPage = page(reader)

        // Volume down turns to the next page.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        waitFor("volume page turn") { page(reader) != firstPage }
        assertTrue(page(reader)!!.contains("第一章第"))
        val secondPage = page(reader)

        // A tap on the right 30% turns forward (left to right), a tap on the left back.
        val view = navigator(reader)!!.requireView()
        tap(view, view.width * 0.9f)
        waitFor("tap page turn") { page(reader) != secondPage }
        Thread.sleep(250); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the tap debounce
        tap(view, view.width * 0.1f)
        waitFor("tap back") { page(reader) == secondPage }

        // Table of contents: the outline lists the chapters and a tap jumps to one.
        reader.binding.btnOutline.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val outline = reader.supportFragmentManager.findFragmentByTag("outline") as androidx.fragment.app.DialogFragment
        findText(outline.dialog!!.window!!.decorView, "第三章")!!.performClick()
        waitFor("chapter jump") { page(reader)!!.startsWith("第三章") }
        assertTrue(href(reader).endsWith("ch2.xhtml"))

        // Volume down to its second page, then close: the position is saved.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        waitFor("page in chapter 3") { !page(reader)!!.startsWith("第三章") }
        val savedPage = page(reader)
        // Landscape: the reader takes the change itself and stays at its page.
        RuntimeEnvironment.setQualifiers("+land")
        assertEquals(savedPage, page(controller.configurationChange(app.resources.configuration).get()))
        // Back as on a phone: the reader's finish, then pause, stop and destroy with the main looper run between.
        reader.onBackPressedDispatcher.onBackPressed()
        listOf({ controller.pause() }, { controller.stop() }, { controller.destroy() }).forEach { it(); shadowOf(Looper.getMainLooper()).idle() }
        waitFor("progress saved") {
            db { epubSettingDao().getBySettingId("$deliverId.epub") }.firstOrNull()?.locatorJson != null
        }
        // ... and queued for the reading-record sync.
        waitFor("reading record queued") { db { pendingUploadReadingInfoDao().query(deliverId) } != null }

        // Reopen from the book case: at the saved page.
        reader = open(book)
        waitFor("restored page") { page(reader) == savedPage }
        assertTrue(href(reader).endsWith("ch2.xhtml"))

        // Past the book's last page: the book-end page.
        repeat(4) {
            reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        // ... shown on the screen, over the page
        waitFor("book-end page") { reader.supportFragmentManager.fragments.any { it is BookEndFragment && it.isVisible && it.requireView().height > reader.binding.root.height / 2 } }
    }

    @Test
    fun swipeTurnsPagesAsTheBooksServerSettingSays() {
        val reader = open(downloadedBook())
        // the book's setting from the server (slidePage) reaches the navigator
        waitFor("book setting") { db { cmsBookSettingDao().queryByDeliverId(deliverId) } != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val view = navigator(reader)!!.requireView()
        val first = page(reader)
        val y = view.height / 2f
        listOf(MotionEvent.ACTION_DOWN to 0.8f, MotionEvent.ACTION_MOVE to 0.6f, MotionEvent.ACTION_MOVE to 0.3f, MotionEvent.ACTION_UP to 0.2f)
            .forEachIndexed { i, (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, view.width * x, y, 0)) }
        waitFor("swipe page turn") { page(reader) != first }
    }

    @Test
    fun bookmarksFontSizeSettingAndReadAloud() {
        val book = downloadedBook()
        var reader = open(book)

        // Bookmark: the toolbar button adds one at the current page, chapter 2's first (queued for upload).
        turnTo(reader, "第二章")
        reader.binding.btnBookmark.performClick()
        waitFor("bookmark stored") { db { epubBookmarkDao().queryAll() }.size == 1 }
        waitFor("bookmark queued for upload") { db { pendingUploadAnnotationInfoDao().queryAll() }.isNotEmpty() }

        // List: the internal book profile (toolbar menu) shows the bookmark, a third into the book, as a whole percent.
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu_reading_mode_profile))
        val profileIntent = shadowOf(reader).nextStartedActivity
        val profile = Robolectric.buildActivity(Class.forName(profileIntent.component!!.className) as Class<Activity>, profileIntent).setup().get()
        waitFor("profile lists the bookmark") { findText(profile.window.decorView, "第二章") != null && findText(profile.window.decorView, "33%") != null }

        // Delete: the bookmark button again, confirmed.
        reader.binding.btnBookmark.performClick()
        confirm(reader)
        waitFor("bookmark deleted") { db { epubBookmarkDao().queryAll() }.isEmpty() }

        // Font size: the larger-font button is saved for this book and applied on reopening.
        val before = (navigator(reader)!!.requireView() as TextView).textSize
        reader.binding.btnFontSize.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = reader.supportFragmentManager.findFragmentByTag("font_size_settings")!!
        sheet.requireView().findViewById<View>(R.id.btn_font_larger).performClick()
        waitFor("font size saved") { db { epubSettingDao().getBySettingId("$deliverId.epub") }.firstOrNull()?.textSize != null }
        reader.finish()
        reader = open(book)
        waitFor("font size restored") { (navigator(reader)!!.view as TextView).textSize > before }

        // Read aloud: the speak button starts TTS over Android's TextToSpeech, on the book's text.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.TAIWAN) // the device's installed voice
        reader.binding.ivSpeak.performClick()
        // The device's engine reports itself ready.
        waitFor("engine started") { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS)
        waitFor("speaking") { ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).lastSpokenText } != null }
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText.contains("第二章"))
        // The engine finishes each utterance at once: reading ends at the book's end, and the bars are back in place.
        waitFor("reading ended") { reader.binding.ttsBottomSheet.visibility == View.GONE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        with(reader.binding) { assertTrue(appBarLayout.isShown && appBarLayout.translationY == 0f && btnOutline.isShown && bottomPanelContainer.translationY == 0f) }
    }

    @Test
    fun deletingAListedBookmarkKeepsItsChaptersOthers() {
        // Two bookmarks in chapter 2: one from the earlier reader without its place in the chapter, one at its middle.
        val bookId = "$deliverId.epub"
        val legacy = com.ixvinix.myBook.data.entity.EpubBookmark(bookId = bookId, idRef = "c1", cfi = "/4/2", title = "第二章")
        val other = com.ixvinix.myBook.data.entity.EpubBookmark(bookId = bookId, idRef = "c1", cfi = "/4/20", title = "第二章", percentOfHtml = 0.5)
        db { legacy.id = epubBookmarkDao().insert(legacy); other.id = epubBookmarkDao().insert(other) }
        // The bookmark list deletes the legacy one by its locator: only that row goes.
        val adapter = com.ixvinix.myBook.readingmode.epub.legacy.LegacyEpubBookmarkAdapter(app)
        runBlocking { adapter.deleteBookmarkByLocator(bookId, legacy.toLocator()) }
        assertEquals(listOf(other.id), db { epubBookmarkDao().queryByBookId(bookId) }.map { it.id })
    }

    @Test
    fun profileBookmarkJumpsToItsOwnChapter() {
        // Chapters ch0, ch1 and ch10; the earlier reader's bookmarks (file names as idRef) at the start of ch10 and of ch1.
        val book = downloadedBook(listOf("ch0", "ch1", "ch10"))
        db { listOf("ch10", "ch1").forEach { epubBookmarkDao().insert(com.ixvinix.myBook.data.entity.EpubBookmark(bookId = "$deliverId.epub", idRef = it, cfi = "/4/2", percentOfHtml = 0.0)) } }
        val reader = open(book)
        waitFor("bookmarks loaded") { reader.viewModel!!.bookmarkManager.bookmarks.value.size == 2 }
        // The profile's row for the ch1 bookmark hands back its idRef and place: the reader goes to ch1, not ch10.
        onMain { reader.navigateToBookmarkByIdRef("ch1", 0.0) }
        waitFor("bookmark jump") { !href(reader).endsWith("ch0.xhtml") }
        assertTrue(href(reader).endsWith("/ch1.xhtml"))
    }

    private val mapper = com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper(mapOf("c1" to "OEBPS/ch1.xhtml", "c2" to "OEBPS/ch2.xhtml"))

    private fun locator(href: String, progression: Double) = org.readium.r2.shared.publication.Locator(
        href = org.readium.r2.shared.util.Url(href)!!, mediaType = org.readium.r2.shared.util.mediatype.MediaType.XHTML,
        locations = org.readium.r2.shared.publication.Locator.Locations(fragments = listOf("/4/2"), progression = progression))

    @Test
    fun updatedBookmarkKeepsItsLocatorAndOpfIdAndIsQueued() {
        val bookId = "$deliverId.epub"
        // A bookmark moved to chapter 3: its row keeps the locator and the OPF id, and the queue holds the new one alone.
        val bookmarks = com.ixvinix.myBook.readingmode.epub.legacy.LegacyEpubBookmarkAdapter(app)
        val id = runBlocking { bookmarks.addBookmark(bookId, locator("OEBPS/ch1.xhtml", 0.5), opfIdMapper = mapper) }!!
        runBlocking { bookmarks.updateBookmark(id, locator("OEBPS/ch2.xhtml", 0.25), opfIdMapper = mapper) }
        val row = db { epubBookmarkDao().queryById(id) }!!
        assertEquals("c2", row.idRef)
        assertEquals("OEBPS/ch2.xhtml", row.toLocator().href.toString())
        val queued = db { pendingUploadAnnotationInfoDao().queryAll() }.map { it.value!! }
        assertEquals(1, queued.size)
        assertTrue(queued.single().contains("c2") && queued.single().contains("0.25"))
    }

    @Test
    fun highlightKeepsItsContainerElementIdWhenItsIdIsSet() {
        // A highlight's temporary id replaced by its row id keeps the serialize's container element id.
        val highlightId = runBlocking {
            com.ixvinix.myBook.readingmode.epub.legacy.LegacyHighlightAdapter(app)
                .addHighlightWithTempSerialize("$deliverId.epub", locator("OEBPS/ch1.xhtml", 0.5), "245$412$0\$twmhighlight\$pageTgcdG3b", mapper)
        }!!
        assertEquals("245$412\$$highlightId\$twmhighlight\$pageTgcdG3b", db { highlightDao().queryById(highlightId) }!!.serialize)
    }

    /** Volume down until the page starts with [title]. */
    private fun turnTo(reader: ReadiumReaderActivity, title: String) {
        while (!page(reader)!!.startsWith(title)) {
            val before = page(reader)
            reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
            waitFor("page turn") { page(reader) != before }
        }
    }

    @Test
    fun highlightFromASelectionIsStoredAndListed() {
        val reader = open(downloadedBook())
        turnTo(reader, "第二章")
        // A long press and drag select a paragraph's opening; the view's editor starts its selection action mode.
        val view = navigator(reader)!!.requireView() as TextView
        val selected = "第二章第3段：字字"
        val start = view.text.indexOf(selected)
        view.requestFocus()
        android.text.Selection.setSelection(view.text as android.text.Spannable, start, start + selected.length)
        val editor = TextView::class.java.getDeclaredField("mEditor").apply { isAccessible = true }.get(view)
        editor.javaClass.getDeclaredMethod("startActionModeInternal", Int::class.java).apply { isAccessible = true }.invoke(editor, 0)
        val mode = editor.javaClass.getDeclaredField("mTextActionMode").apply { isAccessible = true }.get(editor) as android.view.ActionMode
        // Its 劃線 item: the highlight is stored, its serialize holding the selection's offsets and its id.
        val item = (0 until mode.menu.size()).map(mode.menu::getItem).single { it.title == "劃線" }
        mode.menu.performIdentifierAction(item.itemId, 0)
        val row = waitFor("highlight stored") { db { highlightDao().queryByBookId("$deliverId.epub") }.singleOrNull() }!!
        assertEquals(selected, row.text)
        val (from, to, id) = row.serialize!!.split("$")
        assertEquals(listOf(selected.length, row.id!!.toInt()), listOf(to.toInt() - from.toInt(), id.toInt()))
        waitFor("highlight queued for upload") { db { pendingUploadAnnotationInfoDao().queryAll() }.isNotEmpty() }

        // The profile's underline tab lists it at its place in the book, a whole percent.
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu_reading_mode_profile))
        val profileIntent = shadowOf(reader).nextStartedActivity
        val profile = Robolectric.buildActivity(Class.forName(profileIntent.component!!.className) as Class<Activity>, profileIntent).setup().get()
        profile.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager_common_book_profile).currentItem = 1
        waitFor("profile lists the highlight") { findText(profile.window.decorView, selected) != null && findText(profile.window.decorView, java.text.DecimalFormat("0").format(row.percentOfBook) + "%") != null }
        assertTrue(row.percentOfBook!! in 34.0..40.0)
    }

    @Test
    fun storedHighlightsAndNotesListJumpAndDelete() {
        val book = downloadedBook()
        // A highlight and a note as sync (or an earlier session) leaves them; "c1" is the OPF id of ch1.xhtml.
        val highlightId = db {
            highlightDao().insert(Highlight(idRef = "c2", bookId = "$deliverId.epub", text = "第三章的筆記", isNote = 1, title = "第三章", percentOfBook = 80.0))
            highlightDao().insert(Highlight(idRef = "c1", bookId = "$deliverId.epub", text = "第二章的劃線", isNote = 0, title = "第二章", percentOfHtml = 0.5, percentOfBook = 40.0))
        }
        val reader = open(book)
        // the reader places the highlight at its percentage of the book
        waitFor("highlight placed") { reader.viewModel!!.highlightManager.highlightDecorations.value.isNotEmpty() }
        assertEquals(0.4, reader.viewModel!!.highlightManager.highlightDecorations.value.single().locator.locations.totalProgression!!, 1e-9)

        // The internal book profile's underline management (its second tab) lists both.
        reader.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.menu_reading_mode_profile))
        val profileIntent = shadowOf(reader).nextStartedActivity
        val profile = Robolectric.buildActivity(Class.forName(profileIntent.component!!.className) as Class<Activity>, profileIntent).setup().get()
        profile.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager_common_book_profile).currentItem = 1 // the underline tab
        waitFor("profile lists the highlight and the note") {
            findText(profile.window.decorView, "第二章的劃線") != null && findText(profile.window.decorView, "第三章的筆記") != null
        }

        // Delete the note: its row goes, the row leaves the DB and a DELETE is queued for upload.
        row(profile, "第三章的筆記").findViewById<View>(R.id.btn_reading_mode_common_data_manager_delete).performClick()
        waitFor("note deleted") { db { highlightDao().queryByBookId("$deliverId.epub") }.map { it.id } == listOf(highlightId) }
        waitFor("delete queued") { db { pendingUploadAnnotationInfoDao().queryAll() }.isNotEmpty() }
        waitFor("row gone") { findText(profile.window.decorView, "第三章的筆記") == null }

        // Jump: a tap on the highlight returns to the reader, which moves to its chapter.
        shadowOf(Looper.getMainLooper()).idle()
        // the row's delete button stays hidden under it, and a tap on its text goes to the row
        assertFalse(row(profile, "第二章的劃線").findViewById<View>(R.id.btn_reading_mode_common_data_manager_delete).isShown)
        findText(profile.window.decorView, "第二章的劃線")!!.performClick()
        assertTrue(profile.isFinishing)
        shadowOf(reader).receiveResult(profileIntent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        waitFor("jump to the highlight") { href(reader).endsWith("ch1.xhtml") }
        assertTrue(page(reader)!!.contains("第二章第"))
    }

    /** The profile list's row showing [text]. */
    private fun row(profile: Activity, text: String) = generateSequence(findText(profile.window.decorView, text)) { it.parent as? View }
        .first { it.findViewById<View>(R.id.btn_reading_mode_common_data_manager_delete) != null }

    /** Confirms the app's delete dialog. */
    private fun confirm(reader: ReadiumReaderActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = reader.supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as androidx.fragment.app.DialogFragment
        dialog.dialog!!.findViewById<View>(com.ixvinix.myBook.core.R.id.btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun drmBookStopsAtLicenceCheckWithAppErrorCode() {
        val tebId = "9780000000001201" // a protected EPUB the test account owns
        // The device's own id, as every device has one.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "3f2a9c41d07e5b68")
        // Signed in, the book case downloads the book as the server delivers it (a DCF container).
        AccountDataManager.setLoginTypeByCode(6); AccountDataManager.setToken(server.store.openSession(server.store.signIn("1000001", "reader1")!!.first)!!.first)
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        ShadowStatFs.registerStats(FilePathUtils.getBasePath(service), 100_000, 100_000, 100_000)
        val repo = DownloadRepo(service)
        val book = runBlocking {
            repo.addWaitingDownloadBook(Book().apply { deliver_id = tebId; title = "鎖"; status = "UNDOWNLOADED" })
            downloadBookTask(service, repo.popWaitingDownloadBook()!!, repo.queryDownloadInformation(tebId, "")!!)
            BookTransfer.poToVo(MyBookDB.get().bookDao().query(tebId)!!)
        }
        assertTrue(File(FilePathUtils.getBasePath(app), "$tebId.teb").exists())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        onMain { BookUtils.openBook(host, book) }
        val reader = Robolectric.buildActivity(ReadiumReaderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor("open failed") { reader.isFinishing }
        val failure = ShadowLog.getLogsForTag("BookOpeningController").mapNotNull { it.throwable as? DrmOpenFailException }.single()
        // The container reads; the licence check finds no key file on the device: the app's key-file code.
        assertEquals(DrmOpenFailException.ERR_P12_FILE, failure.errorCode)
        assertEquals("IllegalP12FileException", failure.errorResponse)
        assertTrue(ShadowToast.getTextOfLatestToast().contains(failure.message!!))
        assertTrue(navigator(reader) == null)
    }

    /** Where the reader opens, by what the book case has stored: the locator JSON first, then the
     *  percentage over the stored chapter weights (SpineProgressCalculator), then the last idref
     *  (file name, else the OPF id through OpfIdMapper). */
    @Test
    fun restoreOrderSpineWeightsAndOpfIdMapping() {
        val book = downloadedBook()
        val bookId = "$deliverId.epub"
        // Weights: chapters at 10%, 10% and 80% of the book.
        val calculator = SpineProgressCalculator.fromHtmlSizeString("10.0,20.0,100.0")!!
        assertEquals(Pair(2, 0.375), calculator.resolveChapterFromProgress(0.5))
        assertEquals(0.15, calculator.calculateTotalProgression(1, 0.5), 1e-9)
        assertEquals("10.0,20.0,100.0", calculator.toHtmlSizeString())

        // Only the last idref, an OPF id ("c1" is ch1.xhtml): the start of that chapter.
        val settingId = db { epubSettingDao().insert(EpubSetting(bookId = bookId, lastIdRef = "c1")) }
        assertTrue(href(open(book)).endsWith("ch1.xhtml"))

        // A percentage with chapter weights wins over the idref: 90% is 87.5% into the third chapter.
        db {
            val progress = epubReadingProgressDao().getByBookId(bookId)
            if (progress == null) epubReadingProgressDao().insert(EpubReadingProgress(bookId = bookId, percentage = "90", htmlSize = "10.0,20.0,100.0"))
            else epubReadingProgressDao().update(progress.apply { percentage = "90"; htmlSize = "10.0,20.0,100.0" })
        }
        var reader = open(book)
        assertTrue(href(reader).endsWith("ch2.xhtml"))
        assertTrue(navigator(reader)!!.currentLocator.value.locations.progression!! > 0.5)

        // A stored locator wins over both.
        val locator = """{"href":"OEBPS/ch0.xhtml","type":"application/xhtml+xml","locations":{"progression":0.5}}"""
        db { epubSettingDao().insert(EpubSetting(id = settingId, bookId = bookId, lastIdRef = "c1", locatorJson = locator)) }
        reader = open(book)
        assertTrue(href(reader).endsWith("ch0.xhtml"))
        assertTrue(page(reader)!!.contains("第一章第") && !page(reader)!!.startsWith("第一章"))
    }
}
