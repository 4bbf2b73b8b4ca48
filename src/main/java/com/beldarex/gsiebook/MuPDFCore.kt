/*
 * Opens a document with MuPDF from a path, a byte buffer or a seekable stream, renders single
 * pages into Android bitmaps and flattens the table of contents. Only one Page is kept open at a
 * time: gotoPage loads it and records its size, and getPageSize and drawPage both go through it,
 * so the methods that touch pages are synchronized on the instance. close releases the display
 * list, the page and the document, after which isDocumentAvailable reports false.
 */
package com.beldarex.gsiebook

import android.graphics.Bitmap

import com.artifex.mupdf.fitz.Cookie
import com.artifex.mupdf.fitz.DisplayList
import com.artifex.mupdf.fitz.Document
import com.artifex.mupdf.fitz.Matrix
import com.artifex.mupdf.fitz.Outline
import com.artifex.mupdf.fitz.Page
import com.artifex.mupdf.fitz.RectI
import com.artifex.mupdf.fitz.SeekableInputStream
import com.artifex.mupdf.fitz.android.AndroidDrawDevice
import com.beldarex.gsiebook.lib.MyPointF
import com.ixvinix.myBook.foundation.util.LogUtils

class MuPDFCore {

    private var doc: Document? = null
    private val pageCount: Int
    private var currentPage: Int
    private var pdfPage: Page? = null
    private var displayList: DisplayList? = null
    private var pageWidth: Float = 0.toFloat()
    private var pageHeight: Float = 0.toFloat()
    private var outline: Array<Outline>? = null

    constructor(filename: String?) {
        doc = Document.openDocument(filename)
        pageCount = doc!!.countPages()
        // -1 matches no real page, so the first gotoPage loads a page unless the document has
        // none.
        currentPage = -1

        // A document without a usable outline still opens; outline stays null and getOutline
        // returns an empty list.
        try {
            outline = doc!!.loadOutline()
        } catch (ex: Exception) {
            LogUtils.e(javaClass.simpleName, ex.message, ex)
        }

    }

    constructor(buffer: ByteArray?, magic: String?) {
        doc = Document.openDocument(buffer, magic)
        pageCount = doc!!.countPages()

        try {
            outline = doc!!.loadOutline()
        } catch (ex: Exception) {
            LogUtils.e(javaClass.simpleName, ex.message, ex)
        }

        currentPage = -1
    }

    constructor(stream: SeekableInputStream?, magic: String?) {
        doc = Document.openDocument(stream, magic)
        pageCount = doc!!.countPages()

        try {
            outline = doc!!.loadOutline()
        } catch (ex: Exception) {
            LogUtils.e(javaClass.simpleName, ex.message, ex)
        }


        currentPage = -1
    }

    @Synchronized fun countPages(): Int {
        return pageCount
    }

    @Synchronized private fun gotoPage(pageNum: Int) {
        var pageNum = pageNum
        // Out-of-range numbers are clamped: with 10 pages, 12 becomes 9 and -3 becomes 0. With 0
        // pages the result is -1, which equals the initial currentPage, so nothing loads and the
        // size stays 0 by 0.
        if (pageNum > pageCount - 1)
            pageNum = pageCount - 1
        else if (pageNum < 0)
            pageNum = 0

        // A page is reloaded only when the number changes, so repeated calls for the same page
        // reuse pdfPage.
        if (pageNum != currentPage) {
            currentPage = pageNum
            if (pdfPage != null) {
                pdfPage!!.destroy()
            }
            if (displayList != null) {
                displayList!!.destroy()
            }

            pdfPage = doc!!.loadPage(pageNum)

            if (pdfPage != null) {
                val mediabox = pdfPage!!.bounds
                if (mediabox != null) {
                    pageWidth = mediabox.x1 - mediabox.x0
                    pageHeight = mediabox.y1 - mediabox.y0
                }
            }

        }
    }

    @Synchronized fun getPageSize(page: Int): MyPointF {
        gotoPage(page)
        return MyPointF(pageWidth, pageHeight)
    }

    fun isDocumentAvailable(): Boolean {
        return doc != null
    }

    @Synchronized fun close() {
        displayList?.destroy()
        displayList = null
        pdfPage?.destroy()
        pdfPage = null
        doc?.destroy()
        doc = null
    }

    @Synchronized fun drawPage(bm: Bitmap?, page: Int, pageW: Int, pageH: Int, patchX: Int, patchY: Int,
                               cookie: Cookie?) {
        gotoPage(page)

        displayList?.destroy()
        displayList = pdfPage?.toDisplayList(false)

        // 160/72 converts page units at 72 per inch to 160 per inch. The second scale then fits
        // the integer box to pageW by pageH: a 612-wide page becomes 1360, and pageW 680 gives a
        // factor of 0.5, so the net x scale is 680/612.
        val scale = 160 / 72f
        val ctm = Matrix(scale, scale)
        val mediabox = pdfPage!!.bounds.transform(ctm)
        val bbox = RectI(mediabox)
        ctm.scale(pageW.toFloat() / (bbox.x1 - bbox.x0), pageH.toFloat() / (bbox.y1 - bbox.y0))
        // patchX and patchY set the device origin, so a bitmap smaller than pageW by pageH
        // receives only the region starting at that offset.
        val dev = AndroidDrawDevice(bm, patchX, patchY)
        displayList?.run(dev, ctm, cookie)
        dev.destroy()
    }

    @Synchronized fun getOutline(): ArrayList<OutlineItem> {
        val list = ArrayList<OutlineItem>()
        val outline = outline
        if (outline != null) {
            flattenOutlineNodes(list, outline, "")
        }
        return list
    }

    /**
     * Walks the tree depth-first and prefixes each title with four spaces per nesting level, so
     * chapter A with child B gives "A" and "    B". Untitled nodes are skipped, but their children
     * are still visited one level deeper.
     */
    private fun flattenOutlineNodes(result: ArrayList<OutlineItem>, list: Array<Outline>,
                                    indent: String) {
        for (node in list) {
            if (node.title != null) {
                result.add(OutlineItem(indent + node.title, node.page))
            }
            if (node.down != null)
                flattenOutlineNodes(result, node.down, "$indent    ")
        }
    }

}
