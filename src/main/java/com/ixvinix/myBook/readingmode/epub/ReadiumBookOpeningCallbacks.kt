/*
 * Adapts the book-opening controller's callbacks to the reader activity by writing results into
 * the activity's fields and calling its setup methods. Per-book display settings are loaded,
 * optionally overridden by a CMS setting keyed on `deliverId`, stored on the activity and turned
 * into initial EPUB preferences. `deliverId` is only set in `onSetGaInfo`, so the CMS override
 * applies only if that callback ran first. Text-selection state is shared through
 * `activity.isTextSelectionActive`, which the highlight callback writes and
 * `isTextSelectionActive` reads.
 */
package com.ixvinix.myBook.readingmode.epub

import android.util.Log
import android.view.ActionMode

import androidx.lifecycle.lifecycleScope

import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.applogmanager.AppLogRecordBuilder
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.readingmode.epub.reader.ReaderViewModel
import com.ixvinix.myBook.readingmode.epub.reader.highlight.HighlightActionModeCallback
import com.ixvinix.myBook.readingmode.epub.reader.opening.BookOpeningController
import com.ixvinix.myBook.readingmode.epub.reader.settings.ReaderSettings
import com.ixvinix.myBook.readingmode.epub.util.BookIdUtils
import com.ixvinix.mybook.api.success

import kotlinx.coroutines.launch

import org.readium.r2.navigator.epub.EpubPreferences
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.presentation
import org.readium.r2.shared.util.AbsoluteUrl

private const val TAG_DRM = "dev,ReadiumReaderActivity,🔐DRM"

/**
 * [ReadiumReaderActivity] 對 [BookOpeningController.Callbacks] 的實作。
 */
internal class ReadiumBookOpeningCallbacks(private val activity: ReadiumReaderActivity) :
    BookOpeningController.Callbacks {

    /**
     * Assigns the view model before syncing highlights, since the sync and later `onPageLoaded`
     * work through `activity.viewModel`.
     */
    override fun onViewModelCreated(viewModel: ReaderViewModel) {
        activity.viewModel = viewModel
        activity.syncHighlightsFromManager()
    }

    /**
     * Falls back to a direction derived from the publication when the book has no saved settings.
     */
    override suspend fun computeInitialPreferences(publication: Publication, bookId: String): EpubPreferences {
        val defaultDirection = activity.resolveDefaultReadingDirection(publication)
        var displaySettings = activity.bookSettingsManager.loadBookSettings(
            bookId = bookId,
            globalDefaults = ReaderSettings(readingDirection = defaultDirection),
        )
        // When present, the CMS setting is applied on top of the per-book settings, so its values
        // win.
        activity.deliverId?.let { cid ->
            val cmsSetting = activity.cmsBookSettingRepository.getOrFetch(cid)
            displaySettings = activity.bookSettingsManager.applyCmsOverride(displaySettings, cmsSetting)
        }
        // Both the activity and the settings holder receive the same settings object before
        // preferences are built from it.
        activity.currentPreferences = displaySettings
        activity.readerSettingsHolder.currentSettings = displaySettings
        return activity.buildEpubPreferences(publication, displaySettings)
    }

    override fun onNavigatorCreated() {
        activity.setupActivityEventListeners()
        activity.setupDecorations()
        activity.loadAndApplyBookSettings()
    }

    /**
     * Derives all GA and identity fields from `deliverId`; `bookId` is normalized from `deliverId`
     * with ".epub" appended.
     */
    override fun onSetGaInfo(bookTitle: String, deliverId: String) {
        activity.deliverId = deliverId
        activity.gaBookInfo = "$bookTitle/$deliverId"
        activity.gaCategory = activity.getString(R.string.event_category_EPUB)
        activity.bookId = BookIdUtils.normalizeEpubBookId("$deliverId.epub")
        Log.d(TAG_DRM, "GA 資訊: gaBookInfo=${activity.gaBookInfo}, gaCategory=${activity.gaCategory}, bookId=${activity.bookId}")

        // Both coroutines run independently, so their completion order is not fixed.
        activity.lifecycleScope.launch {
            val localBook = activity.bookService.getBookByDeliverId(deliverId)
            activity.showVoiceButton = localBook?.showVoiceButton ?: false
            Log.d(TAG_DRM, "🔊 showVoiceButton=${activity.showVoiceButton} (deliverId=$deliverId)")
            // The speak button is refreshed only while the UI is visible; otherwise only the flag
            // is stored.
            if (activity.uiController.isUiVisible()) {
                activity.updateSpeakButtonVisibility()
            }
        }

        activity.lifecycleScope.launch {
            try {
                // Drops the last three characters, so "ABC123XYZ" becomes "ABC123", and any id
                // shorter than three characters becomes empty.
                val contentId = deliverId.dropLast(3)
                // When `Api.deliverWeb` is null the chain yields null, leaving `momoGoodsUrl` null
                // and the share button untouched.
                val goodsCode = Api.deliverWeb?.getGoodsCodeByContentId(contentId)?.success
                activity.momoGoodsUrl = goodsCode?.goodsUrl
                Log.d(TAG_DRM, "📤 momoGoodsUrl=${activity.momoGoodsUrl} (contentId=$contentId)")
                // The share button is only ever shown here, never hidden.
                if (!activity.momoGoodsUrl.isNullOrBlank()) {
                    activity.binding.btnShare.visibility = android.view.View.VISIBLE
                }
            } catch (e: Exception) {
                Log.e(TAG_DRM, "查詢 momoGoodsUrl 失敗", e)
            }
        }
    }

    override fun onPublicationOpened(publication: Publication) {
        // Any layout value other than reflowable is treated as fixed layout.
        val isReflowable = publication.metadata.presentation.layout == EpubLayout.REFLOWABLE
        activity.isFixedLayout = !isReflowable
        activity.hideControllerByLayout()
        // TTS is set up only for reflowable books.
        if (isReflowable) {
            activity.setupTtsController(publication)
        }
    }

    override fun onPageLoaded(chapterHref: String) {
        // If `onViewModelCreated` has not yet run, the highlight repair for this chapter is
        // skipped.
        activity.viewModel?.let { vm ->
            activity.lifecycleScope.launch {
                vm.highlightManager.repairHighlightsForChapter(chapterHref)
            }
        }
    }

    override fun createHighlightCallback(): ActionMode.Callback {
        return HighlightActionModeCallback(
            onHighlightRequest = { activity.handleTextSelectionForHighlight() },
            onSelectionStateChanged = { visible -> activity.isTextSelectionActive = visible },
        )
    }

    /**
     * Returns the flag that the highlight callback's selection listener maintains.
     */
    override fun isTextSelectionActive(): Boolean = activity.isTextSelectionActive

    override fun onExternalLinkActivated(url: AbsoluteUrl) {
        activity.openExternalLink(url)
    }

    override fun onOpenFailed(message: String, deliverId: String?, errorCode: String?, errorResponse: String?) {
        // Logging and analytics run only when an error code is present; the error display and
        // `finish` always run.
        if (errorCode != null) {
            AppLogTracker.recordAppLog(
                activity.applicationContext,
                "INFO",
                "readingMode",
                "openFail",
                AppLogRecordBuilder.EventBuilder()
                    .setReadingDeliverId(deliverId)
                    .setReadingBookType("EPUB")
                    .setErrorCode(errorCode)
                    .setReadingErrorResponse(errorResponse)
                    .setReadingErrorMsg(message)
                    .build(),
            )
            AnalyticsUtil.sendGAHitEvent(
                activity.applicationContext,
                activity.getString(R.string.event_category_EPUB),
                "",
                activity.getString(R.string.event_category_EPUB),
                activity.getString(R.string.event_action_open_fail),
                "${deliverId ?: ""}/$errorResponse",
                0,
            )
        }
        activity.showError(message)
        activity.finish()
    }
}
