package com.ixvinix.myBook.readingmode.pdf

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.Fragment
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.beldarex.gsiebook.lib.GSiBookmark
import com.beldarex.gsiebook.lib.PDFVideoFragment
import com.ixvinix.myBook.background.startTestServer
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.accountmanager.authenticator.constant.LoginType
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.download.downloadBookTask
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.beldarex.gsiebook.lib.GSiLastPage
import com.beldarex.gsiebook.lib.PDFPagerAdapter
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.common.service.SpeakService
import com.ixvinix.myBook.readingmode.pdf.activity.PDFInternalBookProfileActivity
import com.ixvinix.myBook.readingmode.pdf.activity.PDFViewerActivity
import com.ixvinix.myBook.readingmode.pdf.databinding.ActivityTwmPdfViewerBinding
import com.ixvinix.myBook.readingmode.pdf.databinding.FragmentAnnotationDialogBinding
import com.ixvinix.myBook.readingmode.pdf.fragment.AnnotationDialogFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFAnnotationManageFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFBookmarkManageFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFNavigationFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFTOCFragment
import com.ixvinix.myBook.readingmode.pdf.repository.PdfAnnotationRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfBookmarkRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfLastPageRepo
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.DataOutputStream
import java.io.File

/**
 * A PDF book from the book case opened as the app opens it: BookUtils.openBook sends
 * ACTION_VIEW "mybook_pdf://<path>" with its extras, and PDFViewerActivity shows the pages.
 */
@RunWith(RobolectricTestRunner::class)
class PDFViewerActivityTest {
    private val app: Context = RuntimeEnvironment.getApplication().also { startTestServer() }

    private fun <T> await(what: String, get: () -> T?): T {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Room refuses the main thread. */
    private fun <T> db(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** A downloaded book the way the book case has it: a FINISH row and its file in the base path. */
    private fun downloadedBook(deliverId: String, ext: String, write: (File) -> Unit): Book = runBlocking {
        write(File(FilePathUtils.getBasePath(app), deliverId + ext))
        MyBookDB.get().bookDao().insertOrUpdate(BookTransfer.voToPo(Book().apply {
            deliver_id = deliverId; title = "Tide Tables"; status = "FINISH"
        }))
        BookTransfer.poToVo(MyBookDB.get().bookDao().query(deliverId)!!)
    }

    /** Four pages and an outline of two chapters (on pages 1 and 3). */
    private fun writePdf(file: File) = PDDocument().use { doc ->
        repeat(4) { doc.addPage(PDPage(PDRectangle(200f, 300f))) }
        val outline = PDDocumentOutline()
        listOf("Harbour" to 0, "Lighthouse" to 2).forEach { (title, page) ->
            outline.addLast(PDOutlineItem().apply {
                this.title = title
                destination = PDPageFitDestination().apply { setPage(doc.getPage(page)) }
            })
        }
        doc.documentCatalog.documentOutline = outline
        doc.save(file)
    }

    /** The stand-in server's trial of its PDF magazine, downloaded as DownloadService does: its meta and text zip come with it. */
    private fun servedTrial(deliverId: String): Book {
        AccountDataManager.setLoginTypeByCode(LoginType.ANDROID_IAP.code); AccountDataManager.setIapToken("token")
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        ShadowStatFs.registerStats(FilePathUtils.getBasePath(service), 100_000, 100_000, 100_000)
        val repo = DownloadRepo(service)
        return runBlocking {
            repo.addWaitingDownloadBook(Book().apply { deliver_id = deliverId; title = "Stars Over Taroko"; status = "UNDOWNLOADED" })
            downloadBookTask(service, repo.popWaitingDownloadBook()!!, repo.queryDownloadInformation(deliverId, "")!!)
            BookTransfer.poToVo(MyBookDB.get().bookDao().query(deliverId)!!)
        }
    }

    /** The intent BookUtils.openBook starts from a book-case screen. */
    private fun openBookIntent(book: Book): Intent {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.lifecycleScope.launch { BookUtils.openBook(host, book) }
        val intent = await("BookUtils.openBook") { shadowOf(host).nextStartedActivity }
        assertEquals(PDFViewerActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return intent
    }

    private fun ActivityController<PDFViewerActivity>.vb() =
        ActivityTwmPdfViewerBinding.bind((get().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))

    private fun ActivityTwmPdfViewerBinding.adapter() = await("pages") { pager.adapter as PDFPagerAdapter? }

    private fun ActivityTwmPdfViewerBinding.order(offset: Int = 0) =
        adapter().instantiateItem(pager, pager.currentItem + offset).order

    /** Back, as the phone's key closes the viewer: it finishes, then is paused, stopped and destroyed. */
    private fun ActivityController<PDFViewerActivity>.back() {
        get().onBackPressedDispatcher.onBackPressed()
        assertTrue(get().isFinishing)
        listOf({ pause() }, { stop() }, { destroy() }).forEach { it(); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun pagesTocBookmarksAnnotationsAndLastPage() {
        val deliverId = "100000001212"
        val intent = openBookIntent(downloadedBook(deliverId, ".pdf", ::writePdf))
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        val vb = viewer.vb()
        // single pages, book order: the page after the first is the second
        assertEquals(4, vb.adapter().getPDFPagesCount())
        assertEquals(0, vb.order())
        assertEquals(1, vb.order(+1))
        vb.pager.currentItem = vb.pager.currentItem + 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, vb.order())

        // table of contents and thumbnails from the book, and a jump from the outline
        vb.ivReadingModePdfToc.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = viewer.get().supportFragmentManager.fragments.filterIsInstance<PDFNavigationFragment>().single()
        val toc = nav.requireArguments().getParcelableArrayList<TOCElement>("TOC")!!
        assertEquals(listOf("Harbour" to 0, "Lighthouse" to 2), toc.map { it.title to it.page })
        assertEquals(4, nav.requireArguments().getParcelableArrayList<TOCElement>("thumbnail")!!.size)
        val tocRows = nav.childFragmentManager.fragments.filterIsInstance<PDFTOCFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recyclerview_reading_mode_pdf_toc)
        tocRows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        tocRows.layout(0, 0, 400, 800)
        tocRows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, vb.order())

        // bookmark on page 3: added, listed, shown; then deleted
        val bookmarks = PdfBookmarkRepo(deliverId)
        vb.ivReadingModePdfBookmark.performClick()
        assertEquals(listOf(2), await("bookmark") { db { bookmarks.query(deliverId, null) }?.takeIf { it.isNotEmpty() } }.map { it.iPage })
        await("bookmark button") { vb.ivReadingModePdfBookmark.isSelected.takeIf { it } }
        vb.ivReadingModePdfBookmark.performClick()
        await("bookmark deleted") { db { bookmarks.hasBookmark(deliverId, 2) }.takeIf { !it } }

        // annotation written in the dialog, listed, then deleted from the dialog's menu
        fun dialog(): AnnotationDialogFragment {
            vb.ivReadingModePdfAnnotation.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return viewer.get().supportFragmentManager.findFragmentByTag("annotation") as AnnotationDialogFragment
        }
        val annotations = MyBookDB.get().pdfAnnotationDao()
        FragmentAnnotationDialogBinding.bind(dialog().requireView()).etPdfAnnotation
            .apply { setText("low tide at noon") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("low tide at noon", await("annotation") { db { annotations.query(deliverId, 2) } }.annotation)
        await("annotation listed") { viewer.get().retrieveAnnotation(2) }
        FragmentAnnotationDialogBinding.bind(dialog().requireView()).toolbarReadingModePdfAnnotationInputDialog
            .toolbar.menu.performIdentifierAction(R.id.menu_pdf_annotation_delete, 0)
        await("annotation deleted") { db { annotations.query(deliverId, 2) }?.let { null } ?: true }

        // leaving saves the page; reopening the book shows it again
        viewer.back()
        assertEquals(2, await("last page") { db { MyBookDB.get().pdfLastPageDao().query(deliverId) } }.page)
        val again = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        assertEquals(2, again.vb().also { it.adapter() }.order())
    }

    @Test
    fun landscapePageModeAndDirectionAreSavedAndRestored() {
        val deliverId = "100000002212"
        RuntimeEnvironment.setQualifiers("+land")
        val intent = openBookIntent(downloadedBook(deliverId, ".pdf", ::writePdf))
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        val vb = viewer.vb()
        assertEquals(PDFViewerActivity.PAGE_MODE_SINGLE, vb.adapter().getPageMode())
        // double pages: the next spread starts two pages on
        vb.ivReadingModePdfPagineMode.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PDFViewerActivity.PAGE_MODE_DOUBLE, vb.adapter().getPageMode())
        assertEquals(listOf(-1, 2), listOf(vb.order(-1), vb.order(+1)))
        // right to left: the next spread lies to the left
        vb.ivReadingModePdfFlipRtl.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vb.adapter().isReverse)
        assertEquals(listOf(2, -1), listOf(vb.order(-1), vb.order(+1)))
        await("mode saved") { db { MyBookDB.get().pdfLandscapePageModeDao().query(deliverId) }?.takeIf { it.pageMode == 2 } }
        await("direction saved") { db { MyBookDB.get().pdfPageSwitchDao().query(deliverId) }?.takeIf { it.direction == 1 } }

        viewer.back()
        val again = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup().vb()
        await("restored") { again.adapter().takeIf { it.isReverse && it.getPageMode() == PDFViewerActivity.PAGE_MODE_DOUBLE } }
    }

    @Test
    fun doublePagesPastTheLastSpreadComeBackToIt() {
        RuntimeEnvironment.setQualifiers("+land")
        // the served magazine's three pages: spreads 1 and 2|3
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, openBookIntent(servedTrial("9780000000017212"))).setup()
        val vb = viewer.vb().also { it.adapter() }
        vb.pager.currentItem = vb.pager.currentItem + 1
        shadowOf(Looper.getMainLooper()).idle()
        vb.ivReadingModePdfPagineMode.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the slot past the last spread sends the reader back to it, and the next slot stays past the end
        vb.pager.currentItem = vb.pager.currentItem + 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 1, 3), (-1..1).map { vb.order(it) })
        vb.pager.currentItem = vb.pager.currentItem - 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, vb.order())
    }

    /** The page shown: the pager's current page fragment, laid out on the screen. */
    private fun ActivityTwmPdfViewerBinding.shownPage() = await("page on screen") {
        adapter().instantiateItem(pager, pager.currentItem).view?.takeIf { it.isShown && it.height > 0 }
    }

    @Test
    fun pageFillsTheScreenAndRotatingKeepsIt() {
        val intent = openBookIntent(downloadedBook("100000007212", ".pdf", ::writePdf))
        var viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        // the page takes the screen under the controls lying over it
        assertEquals(viewer.vb().root.height, viewer.vb().shownPage().height)
        viewer.vb().pager.currentItem = viewer.vb().pager.currentItem + 1
        shadowOf(Looper.getMainLooper()).idle()
        // landscape (the viewer builds its pages again) shows the same page, and so does portrait again
        listOf("+land", "+port").forEach { turn ->
            RuntimeEnvironment.setQualifiers(turn)
            viewer = viewer.configurationChange(app.resources.configuration).visible()
            assertFalse(viewer.get().isFinishing)
            assertEquals(1, viewer.vb().also { it.shownPage() }.order())
        }
    }

    @Test
    fun barsLyingOverThePageAreOpaque() {
        val vb = Robolectric.buildActivity(PDFViewerActivity::class.java,
            openBookIntent(downloadedBook("100000009212", ".pdf", ::writePdf))).setup().vb()
        // the title's bar and the bottom bar draw their own background over the page's top and bottom
        listOf(vb.layoutReadingModePdfUpPanel, vb.llReadingModePdfFloatingButton).forEach {
            assertEquals(PixelFormat.OPAQUE, it.background?.opacity)
        }
    }

    @Test
    fun bookOpenedBeforeTheRestoreShowsTheSavedPage() {
        val intent = openBookIntent(downloadedBook("100000008212", ".pdf", ::writePdf))
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        viewer.vb().also { it.adapter() }.pager.currentItem += 2
        shadowOf(Looper.getMainLooper()).idle()
        val saved = android.os.Bundle()
        viewer.pause().saveInstanceState(saved).stop().destroy()
        // made again from its saved state, the book opens while the activity is only created
        val again = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).create(saved)
        val model = androidx.lifecycle.ViewModelProvider(again.get())[com.ixvinix.myBook.readingmode.pdf.viewmodel.PDFActivityViewModel::class.java]
        await("book open") { model.isReadyToOpenBook.value }
        again.start().restoreInstanceState(saved).postCreate(saved).resume().visible()
        assertEquals(2, again.vb().also { it.shownPage() }.order())
    }

    @Test
    fun recreatedBeforeThePagesWereBuiltShowsTheLastPage() {
        val deliverId = "100000010212"
        val intent = openBookIntent(downloadedBook(deliverId, ".pdf", ::writePdf))
        db { PdfLastPageRepo().insertOrUpdate(GSiLastPage().apply { bookId = deliverId; page = 2 }) }
        // left while the book is still opening: the saved state has no shown page
        val saved = android.os.Bundle()
        Robolectric.buildActivity(PDFViewerActivity::class.java, intent).create().start().resume()
            .pause().saveInstanceState(saved).stop().destroy()
        val again = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup(saved)
        assertEquals(2, again.vb().also { it.adapter() }.order())
    }

    @Test
    fun thumbnailsShowThePagesTheServerRenders() {
        // a book the server has, here with no outline: the page list shows thumbnails
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // Picasso's start-up provider
        val book = downloadedBook("9780000000010212", ".pdf") { f -> PDDocument().use { d -> repeat(2) { d.addPage(PDPage()) }; d.save(f) } }
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, openBookIntent(book)).setup()
        viewer.vb().also { it.adapter() }.ivReadingModePdfToc.performClick()
        val grid = await("thumbnails") { viewer.get().findViewById<android.widget.GridView>(R.id.gridView1)?.takeIf { it.childCount > 0 } }
        val image = grid.getChildAt(0).findViewById<android.widget.ImageView>(R.id.image)
        // Picasso's dispatcher batches its results: the clock moves on
        assertTrue(await("thumbnail image") {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            (image.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
        }.width > 0)
    }

    @Test
    fun textModeFontSizeThemeAndReadAloud() {
        val deliverId = "9780000000005212"
        val book = servedTrial(deliverId)
        assertTrue(File(FilePathUtils.getPDFTextFilePath(app, deliverId), "$deliverId.zip").exists())
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, openBookIntent(book)).setup()
        val vb = viewer.vb()
        assertEquals(0, vb.order())
        val web = shadowOf(vb.webViewReadingModePdfTextMode)
        vb.ivReadingModePdfTextMode.performClick()
        val url = await("text page") { web.lastLoadedUrl?.takeIf { it.endsWith(".html") } }
        assertEquals("https://appassets.androidplatform.net/twmebook/text-tmp/1.html", url)
        web.webViewClient.onPageFinished(vb.webViewReadingModePdfTextMode, url)
        // the text mode's page lies over the whole screen
        await("text page on screen") { vb.revealFrameLayoutReadingModePdfTextMode.takeIf { it.isShown && it.height == vb.root.height } }
        assertTrue(vb.ivReadingModePdfThemeDefault.isSelected)

        // font size and theme are kept for the next page and the next book
        val prefs = app.getSharedPreferences("pdf_txt_pref", Context.MODE_PRIVATE)
        vb.ivReadingModePdfLargeFontSize.performClick()
        assertEquals(120, prefs.getInt("font_size", 0))
        vb.ivReadingModePdfThemeBlack.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, prefs.getInt("theme_color", 0))
        assertTrue(vb.ivReadingModePdfThemeBlack.isSelected && !vb.ivReadingModePdfThemeDefault.isSelected)

        // read aloud: the viewer binds SpeakService (the system hands back its binder) and queues the page
        val speaker = Robolectric.buildService(SpeakService::class.java).create().get()
        shadowOf(app as android.app.Application).setComponentNameAndServiceForBindService(
            ComponentName(app, SpeakService::class.java), speaker.onBind(Intent(app, SpeakService::class.java)))
        // the speech engine reports ready (the English one, which TTSManager creates last)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        vb.ivReadingModePdfSpeak.performClick()
        // the page's sentences, one after the other
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals("chapter 1", await("speech") { tts.spokenTextList.firstOrNull() }.lowercase())
    }

    @Test
    fun bookProfileListsDeletesAndJumps() {
        val deliverId = "100000005212"
        val intent = openBookIntent(downloadedBook(deliverId, ".pdf", ::writePdf))
        db {
            PdfBookmarkRepo(deliverId).run { insert(GSiBookmark(deliverId, 1, "Tide Tables")); insert(GSiBookmark(deliverId, 3, "Tide Tables")) }
            PdfAnnotationRepo(deliverId).insert(GSiAnnotation(deliverId, 2, "spring tide"))
        }
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        val vb = viewer.vb().also { it.adapter() }
        assertTrue(vb.toolbar.toolbar.menu.performIdentifierAction(R.id.menu_reading_mode_profile, 0))
        val started = shadowOf(viewer.get()).nextStartedActivityForResult
        // Picasso's start-up provider (its library manifest is not merged here) for the book-info tab's cover
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val profile = Robolectric.buildActivity(PDFInternalBookProfileActivity::class.java, started.intent).setup().get()
        fun rows(fragment: Class<out Fragment>, id: Int) = await("rows") {
            profile.supportFragmentManager.fragments.firstOrNull(fragment::isInstance)?.view?.findViewById<RecyclerView>(id)
                ?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }.apply { measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)); layout(0, 0, 400, 800) }
        val bookmarks = rows(PDFBookmarkManageFragment::class.java, R.id.recyclerview_reading_mode_common_bookmark_manage)
        assertEquals(2, bookmarks.adapter!!.itemCount)
        // deleting the first row removes it and its bookmark
        bookmarks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_reading_mode_common_data_manager_delete).performClick()
        assertEquals(1, bookmarks.adapter!!.itemCount)
        await("deleted") { db { PdfBookmarkRepo(deliverId).hasBookmark(deliverId, 1) }.takeIf { !it } }
        // the annotations tab lists the note; choosing it closes the profile and the viewer shows its page
        profile.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager_common_book_profile).currentItem = 1
        val notes = rows(PDFAnnotationManageFragment::class.java, R.id.recyclerview_reading_mode_common_annotation_manage)
        assertEquals(1, notes.adapter!!.itemCount)
        notes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_reading_mode_common_data_manager_list_item_container).performClick()
        assertTrue(profile.isFinishing)
        shadowOf(viewer.get()).receiveResult(started.intent, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, vb.order())
    }

    @Test
    fun videoPageShowsTheVideoFragment() {
        com.ixvinix.myBook.core.util.RemoteConfigUtil.activateRemoteConfig() // as the app's start does (the YouTube key)
        // the served magazine's meta has its video after the first page: a swipe opens it, with its title
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, openBookIntent(servedTrial("9780000000005212"))).setup()
        val vb = viewer.vb().also { it.adapter() }
        vb.pager.currentItem = vb.pager.currentItem + 1
        val video = await("video page") {
            viewer.get().supportFragmentManager.fragments.firstOrNull { it is PDFVideoFragment && it.isVisibleToUser() && it.view != null }
        }
        assertTrue(video.requireView().findViewById<android.widget.TextView>(R.id.title).text.isNotEmpty())
        // play: the YouTube player service is missing on this device, so the page shows the app's fallback
        video.requireView().findViewById<android.view.View>(R.id.video_play_pause_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("--:--", video.requireView().findViewById<android.widget.TextView>(R.id.durationTime).text.toString())
    }

    @Test
    fun rotatingOnTheVideoPageKeepsIt() {
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, openBookIntent(servedTrial("9780000000005212"))).setup()
        val vb = viewer.vb().also { it.adapter() }
        vb.pager.currentItem = vb.pager.currentItem + 1
        val video = await("video page") {
            viewer.get().supportFragmentManager.fragments.firstOrNull { it is PDFVideoFragment && it.isVisibleToUser() && it.view != null }
        }
        // the viewer takes the rotation itself: the same video page stays and lays itself out again; in landscape its
        // play button lies above the bottom bar
        fun View.topOnScreen() = IntArray(2).also { getLocationOnScreen(it) }[1]
        listOf("+land", "+port").forEach { turn ->
            RuntimeEnvironment.setQualifiers(turn)
            viewer.configurationChange(app.resources.configuration).visible()
            val shown = viewer.vb().also { it.shownPage() }.let { it.adapter().instantiateItem(it.pager, it.pager.currentItem) }
            assertTrue(shown === video)
            val play = video.requireView().findViewById<View>(R.id.video_play_pause_btn)
            val bar = viewer.vb().layoutReadingModePdfDownPanel
            assertTrue(play.topOnScreen() + play.height <= bar.topOnScreen())
        }
    }

    @Test
    fun drmBookStopsAtTheRightsCheck() {
        val deliverId = "100000004202"
        // the device id the key file is bound to
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val book = downloadedBook(deliverId, ".tpb") { file ->
            // a DCF whose content is encrypted (method 1), with no key file on the device
            DataOutputStream(file.outputStream()).use { o ->
                o.writeInt(20); o.writeBytes("twmbtwmb"); o.writeInt(1); o.writeBytes("twmb")
                o.write(container(0, "CID0", "<album><type>TPB</type></album>".toByteArray()))
                o.write(container(1, "CID1", ByteArray(32)))
            }
        }
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, openBookIntent(book)).setup()
        await("refusal") { viewer.get().isFinishing.takeIf { it } }
        assertEquals("IllegalP12FileException", ShadowToast.getTextOfLatestToast())
        assertNull(viewer.vb().pager.adapter)
    }

    /** An odrm box: odhe (ohdr with the encryption method) then odda (an iv when encrypted, the data). */
    private fun container(method: Int, cid: String, data: ByteArray): ByteArray {
        fun box(type: String, payload: ByteArray) = java.io.ByteArrayOutputStream().also { b ->
            DataOutputStream(b).run { writeInt(12 + payload.size); writeBytes(type); writeInt(0); write(payload) }
        }.toByteArray()
        fun bytes(w: DataOutputStream.() -> Unit) = java.io.ByteArrayOutputStream().also { DataOutputStream(it).w() }.toByteArray()
        val ohdr = bytes {
            write(method); write(if (method == 0) 0 else 1); writeLong(data.size.toLong())
            writeShort(cid.length); writeShort(0); writeShort(0); writeBytes(cid)
        }
        val odda = bytes { writeLong(data.size + if (method == 0) 0L else 16L); if (method != 0) write(ByteArray(16)); write(data) }
        return box("odrm", box("odhe", bytes { write(0); write(box("ohdr", ohdr)) }) + box("odda", odda))
    }

    @Test
    fun pagerWindowReversedOrderAndStorageRules() {
        val pdf = File.createTempFile("rules", ".pdf").also(::writePdf)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = androidx.viewpager.widget.ViewPager(host).apply { id = android.view.View.generateViewId() }
        host.setContentView(pager)
        // the five slots around the shown order; -1 and 4 lie past the ends of a four-page book
        fun window(reverse: Boolean, mode: Int, order: Int): List<Int> {
            val adapter = PDFPagerAdapter(host, host.supportFragmentManager, "rules",
                com.beldarex.gsiebook.PDFPagesProvider(com.beldarex.gsiebook.MuPDFCore(pdf.path)))
            adapter.setPageMode(mode); adapter.isReverse = reverse; adapter.initContainerSize()
            val at = adapter.gotoOrder(order)
            assertEquals(8, adapter.count)
            return (at - 2..at + 2).map { adapter.instantiateItem(pager, it).order }
        }
        assertEquals(listOf(-1, 0, 1, 2, 3), window(false, 1, 1))
        assertEquals(listOf(3, 2, 1, 0, -1), window(true, 1, 1))
        assertEquals(listOf(-1, 0, 1, 3, 4), window(false, 2, 1))
        assertEquals(listOf(4, 3, 1, 0, -1), window(true, 2, 1))

        // last page: one row a book, the newest page wins, and the page is queued for upload
        db {
        val lastPages = PdfLastPageRepo()
        listOf(1, 3).forEach { p -> lastPages.insertOrUpdate(GSiLastPage().apply { bookId = "200000001212"; page = p }) }
        assertEquals(listOf(3), lastPages.queryAll().filter { it.bookId == "200000001212" }.map { it.page })
        assertEquals(3, MyBookDB.get().pendingUploadReadingInfoDao().query("200000001212")!!.page)

        // bookmark: adding queues an upload, deleting takes the queued entry back
        val pending = MyBookDB.get().pendingUploadAnnotationInfoDao()
        val bookmarks = PdfBookmarkRepo("200000001212")
        bookmarks.insert(GSiBookmark("200000001212", 2, "Lighthouse"))
        assertTrue(bookmarks.hasBookmark("200000001212", 2))
        assertFalse(bookmarks.hasBookmark("200000001212", 1))
        assertEquals(1, pending.queryAll().count { it.deliverId == "200000001212" })
        bookmarks.delete("200000001212", 2)
        assertFalse(bookmarks.hasBookmark("200000001212", 2))
        assertEquals(0, pending.queryAll().count { it.deliverId == "200000001212" })
        }
    }
}
