package com.ixvinix.myBook.readingmode.pdf

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.beldarex.gsiebook.lib.GSiBookmark
import com.beldarex.gsiebook.lib.GSiLastPage
import com.beldarex.gsiebook.lib.PDFPagerAdapter
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.ZipUtil
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.common.service.SpeakService
import com.ixvinix.myBook.readingmode.pdf.activity.PDFViewerActivity
import com.ixvinix.myBook.readingmode.pdf.databinding.ActivityTwmPdfViewerBinding
import com.ixvinix.myBook.readingmode.pdf.databinding.FragmentAnnotationDialogBinding
import com.ixvinix.myBook.readingmode.pdf.fragment.AnnotationDialogFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFNavigationFragment
import com.ixvinix.myBook.readingmode.pdf.repository.PdfBookmarkRepo
import com.ixvinix.myBook.readingmode.pdf.repository.PdfLastPageRepo
import com.ixvinix.myBook.util.BookUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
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
    private val app: Context = RuntimeEnvironment.getApplication()

    private fun <T> await(what: String, get: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A downloaded book the way the book case has it: a FINISH row and its file in the base path. */
    private fun downloadedBook(deliverId: String, ext: String, write: (File) -> Unit): Book = runBlocking {
        write(File(FilePathUtils.getBasePath(app), deliverId + ext))
        MyBookDB.get().bookDao().insertOrUpdate(Book().apply {
            deliver_id = deliverId; title = "Tide Tables"; status = "FINISH"
        })
        MyBookDB.get().bookDao().query(deliverId)!!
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
        viewer.get().onNavigationItemClick(com.ixvinix.myBook.readingmode.pdf.listener.OnNavigationItemClickListener.Type.LIST, "Lighthouse", 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, vb.order())

        // bookmark on page 3: added, listed, shown; then deleted
        val bookmarks = PdfBookmarkRepo(deliverId)
        vb.ivReadingModePdfBookmark.performClick()
        await("bookmark") { runBlocking { bookmarks.query(deliverId, null) }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(2), runBlocking { bookmarks.query(deliverId, null) }!!.map { it.iPage })
        await("bookmark button") { vb.ivReadingModePdfBookmark.isSelected.takeIf { it } }
        vb.ivReadingModePdfBookmark.performClick()
        await("bookmark deleted") { runBlocking { bookmarks.hasBookmark(deliverId, 2) }.takeIf { !it } }

        // annotation written in the dialog, listed, then deleted from the dialog's menu
        fun dialog(): AnnotationDialogFragment {
            vb.ivReadingModePdfAnnotation.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return viewer.get().supportFragmentManager.findFragmentByTag("annotation") as AnnotationDialogFragment
        }
        val annotations = MyBookDB.get().pdfAnnotationDao()
        FragmentAnnotationDialogBinding.bind(dialog().requireView()).etPdfAnnotation
            .apply { setText("low tide at noon") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("low tide at noon", await("annotation") { annotations.query(deliverId, 2) }.annotation)
        await("annotation listed") { viewer.get().retrieveAnnotation(2) }
        FragmentAnnotationDialogBinding.bind(dialog().requireView()).toolbarReadingModePdfAnnotationInputDialog
            .toolbar.menu.performIdentifierAction(R.id.menu_pdf_annotation_delete, 0)
        await("annotation deleted") { annotations.query(deliverId, 2)?.let { null } ?: true }

        // leaving saves the page; reopening the book shows it again
        viewer.pause().stop().destroy()
        assertEquals(2, await("last page") { MyBookDB.get().pdfLastPageDao().query(deliverId) }.page)
        val again = Robolectric.buildActivity(PDFViewerActivity::class.java, intent).setup()
        assertEquals(2, again.vb().also { it.adapter() }.order())
    }
}
