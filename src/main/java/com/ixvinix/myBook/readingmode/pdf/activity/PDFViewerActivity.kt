/*
 * Shows a PDF or protected book page by page, with bookmarks, annotations, a contents and
 * thumbnail drawer, a reflowed text mode and read-aloud. onCreate reads the intent, creates the
 * view model and calls openBook. openBook opens the MuPDFCore on an IO thread, parses the meta,
 * builds the page provider, and asks the view model for the saved direction and last page. When
 * isReadyToOpenBook arrives, setupPager builds the adapter and gotoOrder moves to the page. Every
 * page change passes through onPageShown, which updates currentOrder and currentFragment for the
 * buttons, saving and rotation. An order counts pager items, including video pages, while the
 * adapter converts orders to PDF page numbers and back.
 */
package com.ixvinix.myBook.readingmode.pdf.activity

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.beldarex.gsiebook.MuPDFCore
import com.beldarex.gsiebook.PDFPagesProvider
import com.beldarex.gsiebook.lib.GSiAnnotation
import com.beldarex.gsiebook.lib.GSiBookmark
import com.beldarex.gsiebook.lib.OnImageRenderedListener
import com.beldarex.gsiebook.lib.PDFPageFragment
import com.beldarex.gsiebook.lib.PDFPagerAdapter
import com.beldarex.gsiebook.lib.PDFVideoFragment
import com.beldarex.gsiebook.lib.PageActionListener
import com.beldarex.gsiebook.lib.PageFragment
import com.beldarex.gsiebook.lib.RenderingException
import com.beldarex.gsiebook.lib.Tile
import com.beldarex.sa.MyBookInputStreamProvider
import com.ixvinix.myBook.core.bean.PDFContentMeta
import com.ixvinix.myBook.core.bean.PDFMetaHelper
import com.ixvinix.myBook.core.common.Config
import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.ZipHelper
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.activity.InternalBookProfileActivity
import com.ixvinix.myBook.readingmode.common.bean.TOCElement
import com.ixvinix.myBook.readingmode.common.service.ISpeakServiceInterface
import com.ixvinix.myBook.readingmode.common.service.SpeakService
import com.ixvinix.myBook.readingmode.common.util.SentenceUtil
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.bean.ListItem
import com.ixvinix.myBook.readingmode.pdf.bean.PdfPageSwitchVO
import com.ixvinix.myBook.readingmode.pdf.databinding.ActivityTwmPdfViewerBinding
import com.ixvinix.myBook.readingmode.pdf.fragment.AnnotationDialogFragment
import com.ixvinix.myBook.readingmode.pdf.fragment.PDFNavigationFragment
import com.ixvinix.myBook.readingmode.pdf.listener.OnNavigationItemClickListener
import com.ixvinix.myBook.readingmode.pdf.listener.OnVideoFullscreenListener
import com.ixvinix.myBook.readingmode.pdf.stream.MyBookPDFSeekableStream
import com.ixvinix.myBook.readingmode.pdf.util.PDFTextModeHelper
import com.ixvinix.myBook.readingmode.pdf.util.ThumbUtils
import com.ixvinix.myBook.readingmode.pdf.viewmodel.PDFActivityViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The PDF/TPB viewer. It is started by BookUtils.openBook with ACTION_VIEW on
 * "mybook_pdf://<path>" and the extras named in Config. A .tpb book is opened through its rights
 * check (MyBookInputStreamProvider), a plain .pdf from its path; the pages are shown by
 * PDFPagerAdapter with one PDFPageFragment per page or spread.
 */
class PDFViewerActivity : AppCompatActivity(), PageActionListener, OnVideoFullscreenListener,
    AnnotationDialogFragment.EditDialogListener, OnNavigationItemClickListener,
    PDFTextModeHelper.TextModeEventListener {

    /**
     * Set in onCreate before anything reads it.
     */
    private lateinit var binding: ActivityTwmPdfViewerBinding
    private lateinit var viewModel: PDFActivityViewModel

    /**
     * Empty when the intent carries no id; it keys the view model's stored settings, bookmarks and
     * annotations, the text zip and the thumbnails.
     */
    private var deliverId: String = ""
    private var bookTitle: String? = null
    /**
     * Null until openBook's IO call returns; closed in onDestroy.
     */
    private var core: MuPDFCore? = null
    /**
     * Set only after core opens; rebuilds from button handlers are skipped while it is null.
     */
    private var pagesProvider: PDFPagesProvider? = null
    /**
     * Replaced on every setupPager. Null means no pager has been built yet, so saving state,
     * onPause and the page lookups do nothing.
     */
    private var pagerAdapter: PDFPagerAdapter? = null
    /**
     * The fragment last told becomeVisibleToUser; gotoOrder clears it so the next onPageShown
     * adopts the new one.
     */
    private var currentFragment: PageFragment? = null
    /**
     * A pager order, not a PDF page number; currentPdfPage converts it.
     */
    private var currentOrder = 0
    private var isReverse = false
    /**
     * Applies only in landscape; in portrait, setupPager always uses PAGE_MODE_SINGLE.
     */
    private var landscapePageMode = PAGE_MODE_SINGLE
    /** The order shown before the activity was recreated (a video page has no PDF page). */
    private var restoredOrder: Int? = null
    /** Rotated on a video page, which lays itself out again: the other pages are built for the new orientation once it's left. */
    private var pagesStale = false
    /** The book's order details (pages, videos, text files), when its meta has been downloaded. */
    private var meta: PDFContentMeta? = null
    /**
     * Created on the first switch into text mode and reused afterwards.
     */
    private var textModeHelper: PDFTextModeHelper? = null
    private var speakService: ISpeakServiceInterface? = null
    /**
     * Set when bindService is called, so onDestroy knows to unbind.
     */
    private var speakBound = false
    private val speakConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // asInterface resolves only the local Stub, which fits because SpeakService runs in
            // this app.
            speakService = ISpeakServiceInterface.Stub.asInterface(service)
            // The first tap on the speak button only binds, so speaking starts here, once the
            // connection arrives.
            speakCurrentPage()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // With the service gone, the next speak tap binds again.
            speakService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTwmPdfViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // takeIf keeps a missing key as null rather than getInt's default 0, so a fresh start
        // falls back to the stored last page.
        restoredOrder = savedInstanceState?.takeIf { it.containsKey(KEY_SHOWN_PAGE) }?.getInt(KEY_SHOWN_PAGE)
        // The shown page comes back through KEY_SHOWN_PAGE; the pager's own state, restored after a
        // window built at onStart, would empty its positions under the adapter's cached fragments.
        binding.pager.isSaveEnabled = false

        deliverId = intent.getStringExtra(Config.KEY_deliverId) ?: ""
        bookTitle = intent.getStringExtra(Config.KEY_book_title)
        // A vertical book turns its pages right to left unless the reader chose otherwise.
        isReverse = intent.getBooleanExtra(Config.KEY_book_vertical, false)

        // The factory passes deliverId into the view model, which survives recreation.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this) { PDFActivityViewModel(deliverId) }
        ).get(PDFActivityViewModel::class.java)

        binding.toolbar.toolbar.title = bookTitle
        binding.toolbar.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.toolbar.inflateMenu(R.menu.reader_toolbar_menu)
        binding.toolbar.toolbar.menu.findItem(R.id.menu_reading_mode_epub_favorite).isVisible = false
        // Returns true only for the profile item, so every other item is left unhandled.
        binding.toolbar.toolbar.setOnMenuItemClickListener { item ->
            (item.itemId == R.id.menu_reading_mode_profile).also { if (it) openBookProfile() }
        }
        setupButtons()
        observeViewModel()
        // Called last because it starts async work, and its results reach the observers registered
        // just before.
        openBook()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only once a pager exists; otherwise recreation restores nothing and the stored
        // last page is used.
        if (pagerAdapter != null) outState.putInt(KEY_SHOWN_PAGE, currentOrder)
    }

    /**
     * The manifest leaves rotation to the viewer, so the video page keeps its player and lays itself
     * out (its own onConfigurationChanged, reached through super); other pages are built again for the
     * new orientation (double pages in landscape) around the shown order.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation before the book opens has nothing to rebuild.
        if (pagerAdapter == null || pagesProvider == null) return
        // pagesStale defers the rebuild: onPageShown runs it once a non-video page is shown.
        if (currentFragment is PDFVideoFragment) pagesStale = true else setupPager(currentOrder)
    }

    override fun onPause() {
        super.onPause()
        if (pagerAdapter != null) {
            // Stores a PDF page number rather than an order, so a video page saves the PDF page
            // before it.
            viewModel.savePdfLastPage(deliverId, lastPdfPage(pagerAdapter!!))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding only when bound; unbindService on a connection that was never bound throws.
        if (speakBound) unbindService(speakConnection)
        textModeHelper?.destroy()
        core?.close()
    }

    /** The path follows "mybook_pdf://" in the intent data. */
    private fun getBookPath(): String? =
        intent.dataString?.removePrefix(Config.PDF_FILE_SCHEME + "://")

    private fun openBook() {
        val path = getBookPath()
        // Without a path there is nothing to open, so the activity closes.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        // With no certificate path in the intent, the app's files directory is used.
        val p12Path = intent.getStringExtra(Config.KEY_p12) ?: filesDir.toString()
        lifecycleScope.launch {
            try {
                // Decrypting and opening the file runs on an IO thread; any exception from it ends
                // the book.
                core = withContext(Dispatchers.IO) { openCore(path, p12Path) }
            } catch (e: Exception) {
                // The rights check and the decoder throw their own exceptions; the book stops here.
                LogUtils.e(TAG, e.message, e)
                // Shows the exception's class name when it has no message.
                Toast.makeText(this@PDFViewerActivity, e.message ?: e.javaClass.simpleName,
                    Toast.LENGTH_LONG).show()
                finish()
                return@launch
            }
            // Runs after core opens. meta may be null, and setupPager then skips setMeta.
            meta = withContext(Dispatchers.IO) { PDFMetaHelper().parseMeta(this@PDFViewerActivity, deliverId) }
            // core is non-null here because the assignment above returned without throwing.
            pagesProvider = PDFPagesProvider(core!!).apply {
                setOnImageRenderedListener(renderedListener)
            }
            // These two requests produce the pdfPageSwitch and isReadyToOpenBook values the
            // observers act on.
            viewModel.queryPdfPageSwitch(deliverId)
            viewModel.openBook(deliverId)
        }
    }

    /**
     * A .tpb book is decrypted through the same rights check as an EPUB (container 2, display
     * permission); any other file is read as a plain PDF.
     */
    private fun openCore(path: String, p12Path: String): MuPDFCore {
        // Only files ending in Config.FILE_EXT go through the rights check.
        if (!path.endsWith(Config.FILE_EXT)) {
            return MuPDFCore(path)
        }
        val provider = MyBookInputStreamProvider(path, p12Path, this)
        val stream = provider.getContentInputStream(0, 2, null, this)
            ?: throw IllegalStateException("no content")
        // The decrypted stream is wrapped so MuPDFCore can seek in it, and "pdf" names its format.
        return MuPDFCore(MyBookPDFSeekableStream(stream), "pdf")
    }

    private val renderedListener = object : OnImageRenderedListener {
        override fun onImagesRendered(bitmaps: Map<Tile, Bitmap>) {
            // Fragments are refreshed on the main thread, whichever thread delivers the tiles.
            runOnUiThread {
                val pages = bitmaps.keys.map { it.page }
                // A fragment showing page p refreshes when p or p+1 is rendered, so the right half
                // of a spread counts too. Tiles for page 7 refresh fragments at 7 and at 6.
                supportFragmentManager.fragments.filterIsInstance<PDFPageFragment>()
                    .filter { it.currentPage in pages || it.currentPage + 1 in pages }
                    .forEach { it.refresh() }
            }
        }

        override fun onRenderingException(e: RenderingException) {
            // A failed render is only logged; the page keeps what it showed before.
            LogUtils.w(TAG, "rendering failed on page " + e.GetPageNumber())
        }
    }

    private fun observeViewModel() {
        viewModel.pdfPageSwitch.observe(this) { vo ->
            if (vo != null) isReverse = vo.direction == DIRECTION_REVERSE
            // The saved direction may arrive after the pager was built from the last page.
            if (vo != null && pagerAdapter != null) setupPager(currentOrder)
        }
        viewModel.isReadyToOpenBook.observe(this) { ready ->
            if (ready == true && pagerAdapter == null && pagesProvider != null) {
                landscapePageMode = viewModel.pdfLandscapePageMode.value?.pageMode ?: PAGE_MODE_SINGLE
                // An order restored from recreation wins. Otherwise the stored PDF page is
                // converted, so last page 30 opens at getOrderFromPDFPage(30), and a missing one
                // opens at page 0.
                setupPager(restoredOrder, viewModel.pdfLastPage.value?.page ?: 0)
            }
        }
        viewModel.hasBookmark.observe(this) { result ->
            if (result.page == currentPdfPage()) {
                binding.ivReadingModePdfBookmark.isSelected = result.hasBookmark
            }
        }
        viewModel.hasAnnotation.observe(this) { result ->
            if (result.page == currentPdfPage()) {
                binding.ivReadingModePdfAnnotation.isSelected = result.hasAnnotation
            }
        }
        // Keeps the list loaded, so retrieveAnnotation can answer from it.
        viewModel.annotationLiveData.observe(this) {
            // After the list reloads, the current page's annotation button is checked again.
            displayAnnotationButton(currentOrder)
        }
        viewModel.bookmarkLiveData.observe(this) {
            displayBookmarkButton(currentOrder)
        }
    }

    /** The profile's bookmark and annotation lists hand back the chosen row under "bookmark". */
    private val bookProfile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val item = result.data?.getParcelableExtra<ListItem>("bookmark") ?: return@registerForActivityResult
        // item.page is a PDF page number, converted to an order before moving.
        pagerAdapter?.let { gotoOrder(it.getOrderFromPDFPage(item.page)) }
    }

    private fun openBookProfile() {
        // Before core opens, the profile gets an empty contents list.
        val outline = core?.getOutline() ?: ArrayList()
        bookProfile.launch(Intent(this, PDFInternalBookProfileActivity::class.java)
            .putExtra(InternalBookProfileActivity.KEY_DELIVER_ID, deliverId).putExtra("TITLE", bookTitle)
            .putParcelableArrayListExtra("TOC", outline).putIntegerArrayListExtra("TOC_PIndex", outline.mapTo(ArrayList()) { it.page }))
    }

    /**
     * Before the pager exists there is no mapping, so the order itself is used.
     */
    private fun currentPdfPage(): Int = pagerAdapter?.getPDFPageNumber(currentOrder) ?: currentOrder

    /** The book page kept as the last page: a video page has none, so the PDF page before it. */
    private fun lastPdfPage(adapter: PDFPagerAdapter): Int {
        var order = currentOrder
        // Orders 5 and 6 being videos with current order 6 gives order 4. The walk stops at 0 even
        // if 0 is not a PDF page.
        while (order > 0 && !adapter.isPDFPage(order)) order--
        return adapter.getPDFPageNumber(order)
    }

    private fun isLandscape() =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Builds the pager window around the order, or with none (a book just opened) around the book page pdfPage. */
    private fun setupPager(order: Int?, pdfPage: Int = 0) {
        // A new adapter on every call, so mode, direction and orientation always come from the
        // current fields.
        val adapter = PDFPagerAdapter(this, supportFragmentManager, deliverId, pagesProvider)
        // Portrait always uses single pages, whatever landscapePageMode holds.
        val pageMode = if (isLandscape()) landscapePageMode else PAGE_MODE_SINGLE
        meta?.let { adapter.setMeta(it) }
        adapter.bookTitle = bookTitle
        adapter.setOrientation(resources.configuration.orientation)
        adapter.setPageMode(pageMode)
        adapter.isSinglePage = pageMode == PAGE_MODE_SINGLE
        adapter.isReverse = isReverse
        // Preview mode is on only when the extra equals "1".
        adapter.isPreview = intent.getStringExtra(Config.KEY_isSample) == "1"
        adapter.initContainerSize()
        pagerAdapter = adapter
        binding.pager.adapter = adapter
        // Cleared first, so repeated rebuilds do not stack listeners.
        binding.pager.clearOnPageChangeListeners()
        binding.pager.addOnPageChangeListener(pageChangeListener)
        // The new adapter was built for the current orientation, so no rebuild is pending.
        pagesStale = false
        // A null order means a first build, which starts from the PDF page; rebuilds pass the
        // order being shown.
        gotoOrder(order ?: adapter.getOrderFromPDFPage(pdfPage))
    }

    private fun gotoOrder(order: Int) {
        val adapter = pagerAdapter ?: return
        val count = adapter.getPDFPagesCount()
        // Clamped to the book: with 100 pages, 120 becomes 99 and -3 becomes 0; with a count of 0
        // the target is 0.
        val target = if (count > 0) order.coerceIn(0, count - 1) else 0
        // The old fragment is told it is hidden and forgotten, so onPageShown makes the fragment
        // at the new index visible.
        currentFragment?.becomeInvisibleToUser()
        currentFragment = null
        // The adapter moves its window to the target and returns the target's pager index.
        val index = adapter.gotoOrder(target)
        // Makes the pager rebind items after the window moves.
        adapter.notifyDataSetChanged()
        binding.pager.setCurrentItem(index, false)
        // setCurrentItem does not fire onPageSelected when the index stays the same, so the page
        // is handled here directly.
        onPageShown(index)
    }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            onPageShown(position)
        }
    }

    private fun onPageShown(position: Int) {
        val adapter = pagerAdapter ?: return
        // Returns the fragment already held at that position, giving its order.
        val fragment = adapter.instantiateItem(binding.pager, position)
        val order = fragment.order
        val count = adapter.getPDFPagesCount()
        // The window reaches past both ends of the book; those slots send the reader back.
        if (order < 0 || order >= count) {
            // Posted, so the move runs after this page-change callback has returned.
            binding.pager.post { gotoOrder(currentOrder) }
            return
        }
        // A rotation on a video page left the other pages stale; the first non-video page rebuilds
        // the pager around itself.
        if (pagesStale && fragment !is PDFVideoFragment) {
            binding.pager.post { setupPager(order) }
            return
        }
        // Only a change of fragment hides the previous one; showing the same one again keeps it.
        if (fragment !== currentFragment) {
            currentFragment?.becomeInvisibleToUser()
            currentFragment = fragment
        }
        currentOrder = order
        // The drawer, when open on a PDFNavigationFragment, highlights the same order.
        fragment.becomeVisibleToUser()
        (supportFragmentManager.findFragmentById(binding.flReadingModePdfDrawerContainer.id)
                as? PDFNavigationFragment)?.updateFocusedPage(order)
    }

    private fun setupButtons() {
        binding.ivReadingModePdfBookmark.setOnClickListener {
            val page = currentPdfPage()
            // The selected state comes from the last checkBookmark answer, so a selected button
            // deletes and an unselected one inserts.
            if (binding.ivReadingModePdfBookmark.isSelected) {
                viewModel.deleteBookmark(deliverId, page)
            } else {
                viewModel.insertBookmark(GSiBookmark(deliverId, page, bookTitle))
            }
        }
        binding.ivReadingModePdfAnnotation.setOnClickListener { showAnnotationDialog() }
        binding.ivReadingModePdfToc.setOnClickListener { showNavigation() }
        binding.ivReadingModePdfFlipLtr.setOnClickListener { setReverse(false) }
        binding.ivReadingModePdfFlipRtl.setOnClickListener { setReverse(true) }
        binding.ivReadingModePdfPagineMode.setOnClickListener {
            landscapePageMode =
                if (landscapePageMode == PAGE_MODE_SINGLE) PAGE_MODE_DOUBLE else PAGE_MODE_SINGLE
            // The mode is stored even when the pager is not rebuilt; in portrait, rebuilding still
            // shows single pages.
            viewModel.savePdfLandscapePageMode(deliverId, landscapePageMode)
            if (pagesProvider != null) setupPager(currentOrder)
        }
        binding.ivReadingModePdfTextMode.setOnClickListener { toggleTextMode() }
        binding.ivReadingModePdfLargeFontSize.setOnClickListener { textModeHelper?.increaseFontSize() }
        binding.ivReadingModePdfSmallFontSize.setOnClickListener { textModeHelper?.decreaseFontSize() }
        binding.ivReadingModePdfThemeDefault.setOnClickListener { textModeHelper?.applyTheme(THEME_DEFAULT) }
        binding.ivReadingModePdfThemeBrown.setOnClickListener { textModeHelper?.applyTheme(THEME_BROWN) }
        binding.ivReadingModePdfThemeBlack.setOnClickListener { textModeHelper?.applyTheme(THEME_BLACK) }
        binding.ivReadingModePdfSpeak.setOnClickListener {
            // The first tap binds, and speaking starts in onServiceConnected; later taps speak at
            // once.
            if (speakService == null) {
                bindService(Intent(this, SpeakService::class.java), speakConnection, BIND_AUTO_CREATE)
                speakBound = true
            } else {
                speakCurrentPage()
            }
        }
    }

    /**
     * Text mode shows the current page's reflowed text: the book's text zip (downloaded beside its
     * meta) is unpacked into the helper's text folder, then the page is loaded by its order.
     */
    private fun toggleTextMode() {
        // The button's selected state is the on/off state of text mode.
        val show = !binding.ivReadingModePdfTextMode.isSelected
        binding.revealFrameLayoutReadingModePdfTextMode.visibility = if (show) View.VISIBLE else View.GONE
        binding.ivReadingModePdfTextMode.isSelected = show
        if (!show) {
            // Leaving text mode stops speech and clears the page.
            speakService?.stop()
            textModeHelper?.clearPage()
            return
        }
        // The helper is created once and reused on later openings.
        val helper = textModeHelper ?: PDFTextModeHelper(binding.webViewReadingModePdfTextMode,
            binding.pbReadingModePdfTextMode, binding.llReadingModePdfTextModeLinkContainer, this)
            .also { textModeHelper = it }
        lifecycleScope.launch {
            // The zip is unpacked on an IO thread into the parent of the helper's text folder,
            // each time text mode opens.
            withContext(Dispatchers.IO) {
                val zip = File(FilePathUtils.getPDFTextFilePath(this@PDFViewerActivity, deliverId), "$deliverId.zip")
                ZipHelper().unZipAll(deliverId, zip, helper.getTextFolder(this@PDFViewerActivity).parentFile)
            }
            // Runs on the main thread after the unzip has finished, so the page's files exist.
            helper.readMeta(meta)
            helper.loadPage(currentOrder)
        }
    }

    /** Reads the text-mode page aloud through SpeakService, one sentence at a time. */
    private fun speakCurrentPage() {
        // Any failure in text extraction becomes null, and it is also null before text mode has
        // been opened; speak then does nothing.
        val text = runCatching { textModeHelper?.getPageContentText(currentOrder) }.getOrNull()
        speak(text)
    }

    private fun speak(text: String?) {
        val service = speakService ?: return
        // Without a bound service, or with blank text, nothing is queued.
        if (text.isNullOrBlank()) return
        service.initQueue()
        // The sentences are joined with "*" into the single string addQueue accepts.
        service.addQueue(SentenceUtil.spearateSentences(text, SentenceUtil.SPEARATE_SYMBOL).joinToString("*"))
        service.setTitle(bookTitle)
        service.speak()
    }

    private fun setReverse(reverse: Boolean) {
        isReverse = reverse
        // The direction is saved per book, so pdfPageSwitch restores it next time.
        viewModel.savePdfPageSwitch(PdfPageSwitchVO().apply {
            bookID = deliverId
            direction = if (reverse) DIRECTION_REVERSE else DIRECTION_NORMAL
        })
        // Before the book opens only the field changes; the later first build uses it.
        if (pagesProvider != null) setupPager(currentOrder)
    }

    private fun showAnnotationDialog() {
        if (pagerAdapter == null) return
        val page = currentPdfPage()
        // Looks up the loaded list by PDF page; null opens the dialog to add an annotation, text
        // opens it to edit.
        val text = retrieveAnnotation(page)
        AnnotationDialogFragment.newInstance().apply {
            arguments = Bundle().apply {
                putString(AnnotationDialogFragment.KEY_BOOK_TITLE, bookTitle)
                putInt(AnnotationDialogFragment.KEY_CURRENT_PAGE, page)
                putInt(AnnotationDialogFragment.KEY_ID,
                    if (text == null) AnnotationDialogFragment.ID_NEWANNO else AnnotationDialogFragment.ID_EDITANNO)
                putString(AnnotationDialogFragment.KEY_ANNOTATION_TEXT, text)
            }
        }.show(supportFragmentManager, TAG_ANNOTATION)
    }

    private fun showNavigation() {
        // Without an open core there is no contents or page count to show.
        val core = core ?: return
        val bundle = Bundle().apply {
            putString(Config.KEY_deliverId, deliverId)
            putParcelableArrayList("TOC", tocList(core))
            putParcelableArrayList("thumbnail", thumbnailList(core.countPages()))
            // Passed as an order, the same unit updateFocusedPage receives.
            putInt("currentPage", currentOrder)
            putBoolean("leftToNext", isReverse)
            putInt("totalPages", core.countPages())
        }
        val containerId = binding.flReadingModePdfDrawerContainer.id
        val fragment = supportFragmentManager.findFragmentById(containerId) as? PDFNavigationFragment
        // Adds the fragment once with this activity as listener; later openings only refresh its
        // data.
        if (fragment == null) {
            PDFNavigationFragment.newInstance().also {
                it.arguments = bundle
                it.setOnNavigationItemClickListener(this)
                supportFragmentManager.beginTransaction().replace(containerId, it).commit()
            }
        } else {
            fragment.updateData(bundle)
        }
        binding.drawerLayoutReadingModePdf.openDrawer(binding.flReadingModePdfDrawerContainer)
    }

    /** Outline entries are indented four spaces a level by MuPDFCore. */
    private fun tocList(core: MuPDFCore): ArrayList<TOCElement> =
        core.getOutline().mapTo(ArrayList()) { item ->
            val title = item.title ?: ""
            // Eight leading spaces before "Chapter 2" give level 2 and the title "Chapter 2".
            val level = (title.length - title.trimStart().length) / 4
            TOCElement(level, title.trim()).apply { page = item.page }
        }

    private fun thumbnailList(pageCount: Int): ArrayList<TOCElement> =
        ThumbUtils.GetFileNameArray(deliverId, pageCount).mapIndexedTo(ArrayList()) { i, name ->
            TOCElement(0, (i + 1).toString(), ThumbUtils.GetTWMThumbURL(name, this)).apply { page = i }
        }

    // OnNavigationItemClickListener

    override fun onNavigationItemClick(type: OnNavigationItemClickListener.Type, title: String?, page: Int) {
        // The drawer closes even when the pager is not built yet.
        binding.drawerLayoutReadingModePdf.closeDrawer(binding.flReadingModePdfDrawerContainer)
        val adapter = pagerAdapter ?: return
        // The drawer gives a PDF page, converted to an order.
        gotoOrder(adapter.getOrderFromPDFPage(page))
    }

    // PageActionListener

    override fun toggleControl(action: Int) {
        // Both panels follow the top panel's current visibility; action is not used.
        val show = binding.layoutReadingModePdfUpPanel.visibility != View.VISIBLE
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.layoutReadingModePdfUpPanel.visibility = visibility
        binding.layoutReadingModePdfDownPanel.visibility = visibility
    }

    override fun displayBookmarkButton(currentPage: Int) {
        val adapter = pagerAdapter ?: return
        // The argument is an order; the answer comes back through hasBookmark, tagged with its PDF
        // page.
        viewModel.checkBookmark(deliverId, adapter.getPDFPageNumber(currentPage))
    }

    override fun displayAnnotationButton(currentPage: Int) {
        val adapter = pagerAdapter ?: return
        viewModel.checkAnnotation(deliverId, adapter.getPDFPageNumber(currentPage))
    }

    override fun retrieveAnnotation(currentPage: Int): String? =
        viewModel.annotationLiveData.value?.firstOrNull { it.iPage == currentPage }?.iAnnotation

    override fun restoreUserOrientation() {}

    override fun onDragDone(dragX: Float, dragY: Float, offHeight: Float) {
        pagerAdapter?.run {
            setPageOffset(dragX, dragY)
            landscapeDragX = offHeight
        }
    }

    override fun onZooming() {}

    override fun onZoomChanged(zoom: Float) {
        // The zoom level is kept on the adapter.
        pagerAdapter?.zoomLevel = zoom
    }

    override fun enableViewPager() {
        binding.pager.isPagingEnabled = true
    }

    override fun disableViewPager() {
        binding.pager.isPagingEnabled = false
    }

    override fun onZoomBestFit(isBestFit: Boolean) {}

    // OnVideoFullscreenListener

    override fun enterFullscreen() {
        // Fullscreen video hides both panels and stops swiping.
        binding.layoutReadingModePdfUpPanel.visibility = View.GONE
        binding.layoutReadingModePdfDownPanel.visibility = View.GONE
        disableViewPager()
    }

    override fun leaveFullscreen() {
        // Swiping comes back, but the panels stay hidden until toggleControl shows them.
        enableViewPager()
    }

    // AnnotationDialogFragment.EditDialogListener

    override fun onInsertAnnotation(currentPage: Int, annotation: String): Boolean {
        // Blank text stores nothing and returns false.
        if (annotation.isBlank()) return false
        viewModel.insertAnnotation(GSiAnnotation(deliverId, currentPage, annotation))
        return true
    }

    override fun onDeleteAnnotation(currentPage: Int) {
        viewModel.deleteAnnotation(deliverId, currentPage)
    }

    // PDFTextModeHelper.TextModeEventListener

    override fun onMetaMissing() {
        // Hides the loading bar; a meta error and a page without text end the same way.
        binding.pbReadingModePdfTextMode.visibility = View.GONE
    }

    override fun onMetaParsed() {}

    override fun onMetaParsingError() = onMetaMissing()

    override fun onPageCleared() {}

    override fun onPageBeingChanged() {}

    override fun onPageHasNoText() = onMetaMissing()

    override fun onPageLoaded() {}

    override fun onPageTouched(event: MotionEvent) {}

    override fun onPageScaling() {}

    override fun onAnchorScrolled() {}

    override fun onThemeChanged(themeColor: Int) {
        // One button is selected when themeColor matches one of the three themes, and none
        // otherwise.
        binding.ivReadingModePdfThemeDefault.isSelected = themeColor == THEME_DEFAULT
        binding.ivReadingModePdfThemeBrown.isSelected = themeColor == THEME_BROWN
        binding.ivReadingModePdfThemeBlack.isSelected = themeColor == THEME_BLACK
    }

    /**
     * Touch, viewport and block speech all go through speak, so they do nothing until the service
     * is bound.
     */
    override fun onSpeakByTouchPoint(text: String) = speak(text)

    override fun onSpeakFromViewPort(text: String) = speak(text)

    override fun onSpeakFromBeginBlock(text: String) = speak(text)

    override fun isWebViewScrollable(isScrollable: Boolean) {}

    companion object {
        private const val TAG = "PDFViewerActivity"
        private const val TAG_ANNOTATION = "annotation"
        /**
         * Bundle key for the shown order across recreation.
         */
        private const val KEY_SHOWN_PAGE = "shownPage"
        /**
         * These page mode and direction values are stored through the view model, so changing them
         * changes the meaning of saved settings.
         */
        const val PAGE_MODE_SINGLE = 1
        const val PAGE_MODE_DOUBLE = 2
        const val DIRECTION_NORMAL = 0
        const val DIRECTION_REVERSE = 1
        const val THEME_DEFAULT = 1
        const val THEME_BROWN = 2
        const val THEME_BLACK = 3
    }
}
