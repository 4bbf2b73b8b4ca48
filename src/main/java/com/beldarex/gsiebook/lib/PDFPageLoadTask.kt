/*
 * Computes render tiles for the pages around a starting page and publishes them to the pages
 * provider as its visible tile list. It publishes the start page alone first, then adds the two
 * following pages and the one before, then adds further windows running outward to the last page
 * and back to page 0. Each tile's size and zoom come from the page's size, taken from the supplied
 * map or fetched from the provider, and scaled to the current display. doInBackground stores the
 * size map in a field that the tile helpers read, so it must run before them. Work runs on
 * Dispatchers.Default and ends early when the document becomes unavailable or the coroutine is
 * cancelled.
 */
package com.beldarex.gsiebook.lib

import android.content.res.Configuration
import android.util.DisplayMetrics
import com.beldarex.gsiebook.PDFPagesProvider
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.foundation.util.LogUtils
import java.util.ArrayList
import java.util.LinkedList
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class PDFPageLoadTask(private val pagesProvider: PagesProvider) {
    /**
     * Replaced on each doInBackground call; pages missing from it are measured through
     * pagesProvider.getPageSizeForce.
     */
    private lateinit var pageSizes: HashMap<Int, MyPointF>

    /**
     * Any exception in the sequence is logged and ends the whole run, leaving whatever tiles were
     * already published.
     */
    suspend fun doInBackground(pageStart: Int, pageSizes: HashMap<Int, MyPointF>) {
        this.pageSizes = pageSizes
        withContext(Dispatchers.Default) {
            try {
                val totalPage = pagesProvider.getPageCount()
                LogUtils.v(TAG, "loadPages(), currentPage= $pageStart, totalPages= $totalPage")

                val metrics = CoreApplication.getCoreApplicationContext().resources.displayMetrics
                // A square display counts as portrait.
                val rotation = if (metrics.heightPixels >= metrics.widthPixels) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
                // Screen-sized, single-page base tile at zoom level 1000; the helpers read only
                // its page, rotation, width, height and single-page flag.
                val tempRenderTile = Tile(pageStart, 1000, 0, 0, rotation, metrics.widthPixels, metrics.heightPixels, true, true)
                val initialRenderTile = getTileByZoomAtPage(pageStart, 1000, tempRenderTile)

                val initialPages: MutableList<Tile> = LinkedList()
                // The start tile is published alone before any neighbour is measured; an already
                // cached start page leaves the list empty.
                if (!pagesProvider.isPageCached(initialRenderTile)) {
                    initialPages.add(initialRenderTile)
                }
                pagesProvider.setVisibleTiles(initialPages)

                // Tiles for pageStart+1, pageStart+2 and pageStart-1 are appended to the same list
                // and republished.
                val nextPages = preloadNextPagesAsync(tempRenderTile, 2)
                val preloadPages = preloadPrevPagesAsync(tempRenderTile, 1)
                initialPages.addAll(nextPages)
                initialPages.addAll(preloadPages)
                pagesProvider.setVisibleTiles(initialPages)

                // Each window call covers the pages after (or before) its argument, so starting at
                // pageStart+2 and pageStart-1 continues right after the step above, and stepping
                // by predictWindowSize keeps the windows contiguous; with pageStart 5 the forward
                // windows begin at page 8 and the backward ones at page 3.
                var nextPage = pageStart + 2
                var preloadPrev = pageStart - 1
                // Cancellation is checked only between windows; each window runs to completion.
                while (nextPage < totalPage && pagesProvider.isDocumentAvailable() && isActive) {
                    preloadNextPagesFromPage(nextPage)
                    nextPage += PDFPagesProvider.predictWindowSize
                }
                while (preloadPrev >= 0 && pagesProvider.isDocumentAvailable() && isActive) {
                    preloadPrevPagesFromPage(preloadPrev)
                    preloadPrev -= PDFPagesProvider.predictWindowSize
                }
            } catch (e: Exception) {
                LogUtils.v(TAG, e.message, e)
            }
        }
    }

    private fun preloadNextPagesFromPage(page: Int) {
        // Appends to the provider's current list, so tiles from earlier windows stay; a null list
        // starts a fresh one.
        val pages = pagesProvider.getVisibleTiles() ?: LinkedList()
        val metrics: DisplayMetrics = CoreApplication.getCoreApplicationContext().resources.displayMetrics
        val rotation = if (metrics.heightPixels >= metrics.widthPixels) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val tempRenderTile = Tile(page, 1000, 0, 0, rotation, metrics.widthPixels, metrics.heightPixels, true, true)
        val nextPages = preloadNextPagesAsync(tempRenderTile, PDFPagesProvider.predictWindowSize)
        pages.addAll(nextPages)
        pagesProvider.setVisibleTiles(pages)
    }

    private fun preloadPrevPagesFromPage(page: Int) {
        val pages = pagesProvider.getVisibleTiles() ?: LinkedList()
        val metrics: DisplayMetrics = CoreApplication.getCoreApplicationContext().resources.displayMetrics
        val rotation = if (metrics.heightPixels >= metrics.widthPixels) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val tempRenderTile = Tile(page, 1000, 0, 0, rotation, metrics.widthPixels, metrics.heightPixels, true, true)
        val preconvertPrevPages = preloadPrevPagesAsync(tempRenderTile, PDFPagesProvider.predictWindowSize)
        pages.addAll(preconvertPrevPages)
        pagesProvider.setVisibleTiles(pages)
    }

    /**
     * Returns uncached tiles for pages base+1 through base+preloadSize, stopping at the last page
     * or once the document is unavailable; it runs on the caller's thread, and an exception is
     * printed while the tiles gathered so far are still returned.
     */
    private fun preloadNextPagesAsync(baseTile: Tile, preloadSize: Int): List<Tile> {
        val tileList: MutableList<Tile> = ArrayList()
        try {
            val totalPages: Int = pagesProvider.getPageCount()
            for (i in baseTile.page + 1..baseTile.page + preloadSize) {
                if (i >= totalPages || !pagesProvider.isDocumentAvailable()) {
                    break
                }
                val tile = getTileByZoomAtPage(i, 1000, baseTile)
                if (!pagesProvider.isPageCached(tile)) {
                    tileList.add(tile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return tileList
    }

    /**
     * Mirrors preloadNextPagesAsync, walking down from base-1 and stopping below page 0; it has no
     * catch, so exceptions reach doInBackground.
     */
    private fun preloadPrevPagesAsync(baseTile: Tile, preloadSize: Int): List<Tile> {
        val tileList: MutableList<Tile> = ArrayList()
        for (i in baseTile.page - 1 downTo baseTile.page - preloadSize) {
            if (i < 0 || !pagesProvider.isDocumentAvailable()) {
                break
            }
            val tile = getTileByZoomAtPage(i, 1000, baseTile)
            if (!pagesProvider.isPageCached(tile)) {
                tileList.add(tile)
            }
        }
        return tileList
    }

    /**
     * Builds one page's tile: zoom is requiredZoomLevel times the screen-to-page ratio, and width
     * and height are capped at the base tile's size.
     */
    private fun getTileByZoomAtPage(page: Int, requiredZoomLevel: Int, baseTile: Tile): Tile {
        val pageSize = if (pageSizes.containsKey(page)) pageSizes[page] else pagesProvider.getPageSizeForce(page)
        val isSinglePage = baseTile.isSinglePage
        val pageWidthByZoom = getPageWidthByZoom(requiredZoomLevel, baseTile, pageSize)
        val pageHeightByZoom = getPageHeightByZoom(requiredZoomLevel, baseTile, pageSize)

        val width = if (baseTile.width < pageWidthByZoom) baseTile.width else pageWidthByZoom
        val height = if (baseTile.height < pageHeightByZoom) baseTile.height else pageHeightByZoom

        // A page counts as portrait unless it is at least 4:3 wide, so 1000x800 is portrait and
        // 1200x800 is not; a missing page size throws here, after the zoom helpers have returned
        // 0.
        val isPortrait = pageSize!!.x < pageSize.y * 4 / 3
        // Every call in this class passes 1000, so this is true.
        val legalZoomLevel = requiredZoomLevel <= 1000
        val widthRatio: Float
        // A portrait page shown single on a landscape screen takes the larger ratio: a 500x800
        // page on 2000x1200 gets max(1.5, 4) = 4, zoom 4000, tile 2000x3200. Otherwise the smaller
        // ratio fits the whole page: 600x1000 on 1200x2000 gets 2, zoom 2000, tile 1200x2000.
        if (baseTile.rotation == Configuration.ORIENTATION_LANDSCAPE && isSinglePage && isPortrait) {
            widthRatio = (baseTile.height.toFloat() / pageSize.y).coerceAtLeast(baseTile.width.toFloat() / pageSize.x)
        } else {
            widthRatio = (baseTile.height.toFloat() / pageSize.y).coerceAtMost(baseTile.width.toFloat() / pageSize.x)
        }

        // Only this branch keeps the full scaled height instead of capping it at the base tile's
        // height.
        return if (legalZoomLevel && baseTile.rotation == Configuration.ORIENTATION_LANDSCAPE && isSinglePage && isPortrait) {
            Tile(page, requiredZoomLevel * widthRatio, 0, 0, baseTile.rotation, width, pageHeightByZoom, legalZoomLevel, isSinglePage)
        } else {
            Tile(page, requiredZoomLevel * widthRatio, 0, 0, baseTile.rotation, width, height, legalZoomLevel, isSinglePage)
        }
    }

    /**
     * Scaled page width in pixels; an unknown size or a logged exception yields 0.
     */
    private fun getPageWidthByZoom(requiredZoomLevel: Int, tile: Tile, pageSize: MyPointF?): Int {
        if (pageSize == null) {
            return 0
        }

        val page = tile.page

        var pageWidth = 0
        val displayMetrics: DisplayMetrics = CoreApplication.getCoreApplicationContext().resources.displayMetrics
        var orientation = if (displayMetrics.heightPixels >= displayMetrics.widthPixels) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val orientationSafeTile: Tile
        // If the display has rotated since the base tile was made, the ratios come from a fresh
        // screen-sized tile, so the size follows the current screen.
        if (tile.rotation != orientation) {
            orientationSafeTile = Tile(page, 1000, 0, 0, orientation, displayMetrics.widthPixels, displayMetrics.heightPixels, true, true)
        } else {
            orientationSafeTile = tile
        }
        val isPortrait = pageSize.x < pageSize.y * 4 / 3
        try {
            val widthRatio: Float
            if (orientationSafeTile.rotation == Configuration.ORIENTATION_LANDSCAPE && orientationSafeTile.isSinglePage && isPortrait) {
                widthRatio = max(
                    orientationSafeTile.height / pageSize.y,
                    orientationSafeTile.width / pageSize.x
                )
            } else {
                widthRatio = min(
                    orientationSafeTile.height / pageSize.y,
                    orientationSafeTile.width / pageSize.x
                )
            }
            // requiredZoomLevel is in thousandths, so 1000 means the fitted ratio itself.
            val targetWidth = widthRatio * (requiredZoomLevel * 0.001f)
            // Rounded up to whole pixels.
            pageWidth = ceil(pageSize.x * targetWidth.toDouble()).toInt()
        } catch (e: Exception) {
            LogUtils.w(TAG, e.message, e)
        }
        return pageWidth
    }

    /**
     * Applies the same ratio as getPageWidthByZoom to the page height, so both sides keep the
     * page's aspect.
     */
    private fun getPageHeightByZoom(requiredZoomLevel: Int, tile: Tile, pageSize: MyPointF?): Int {
        if (pageSize == null) {
            return 0
        }
        val page = tile.page

        var pageHeight = 0
        val displayMetrics: DisplayMetrics = CoreApplication.getCoreApplicationContext().resources.displayMetrics
        var orientation = if (displayMetrics.heightPixels >= displayMetrics.widthPixels) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        val orientationSafeTile: Tile
        if (tile.rotation != orientation) {
            orientationSafeTile = Tile(page, 1000, 0, 0, orientation, displayMetrics.widthPixels, displayMetrics.heightPixels, true, true)
        } else {
            orientationSafeTile = tile
        }
        val isPortrait = pageSize.x < pageSize.y * 4 / 3
        try {
            val widthRatio: Float
            if (orientationSafeTile.rotation == Configuration.ORIENTATION_LANDSCAPE && orientationSafeTile.isSinglePage && isPortrait) {
                widthRatio = max(
                    orientationSafeTile.height / pageSize.y,
                    orientationSafeTile.width / pageSize.x
                )
            } else {
                widthRatio = min(
                    orientationSafeTile.height / pageSize.y,
                    orientationSafeTile.width / pageSize.x
                )
            }
            val targetWidth = widthRatio * (requiredZoomLevel * 0.001f)
            pageHeight = ceil(pageSize.y * targetWidth.toDouble()).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pageHeight
    }

    companion object {
        private const val TAG = "PDFPageLoadTask"
    }
}
