/*
 * Builds a two-page PDF with PDFBox in a temp file, then opens it by path through MuPDFCore and
 * checks the page count, each page's size in points and the pixels of the rendered first page. The
 * file must be written and closed before the core opens it. The core is closed in finally, so it
 * is released even when an assertion fails.
 */
package com.ixvinix.myBook.readingmode.pdf

import android.graphics.Bitmap
import android.graphics.Color
import com.artifex.mupdf.fitz.Cookie
import com.beldarex.gsiebook.MuPDFCore
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Opens a plain PDF the way PDFViewerActivity does for a ".pdf" book (MuPDFCore from the path) and
 * checks what PDFPagesProvider reads from it: page count, page bounds and a drawn page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class PDFViewerCoreTest {

    private fun makePdf(): File {
        val file = File.createTempFile("tiny", ".pdf")
        PDDocument().use { doc ->
            val first = PDPage(PDRectangle(200f, 300f))
            doc.addPage(first)
            PDPageContentStream(doc, first).use { cs ->
                cs.setNonStrokingColor(java.awt.Color.BLACK)
                // In PDF space y runs up from the bottom, but on a 300-high page the band 100..200
                // is the same distance from the top, so the square lands at the same y in the
                // bitmap.
                cs.addRect(50f, 100f, 100f, 100f)
                cs.fill()
            }
            // The second page is left empty; only its size, different from the first page's, is
            // checked.
            doc.addPage(PDPage(PDRectangle(400f, 250f)))
            doc.save(file)
        }
        return file
    }

    @Test
    fun opensCountsMeasuresAndDrawsPages() {
        val core = MuPDFCore(makePdf().path)
        try {
            assertEquals(2, core.countPages())
            val first = core.getPageSize(0)
            // The 0.5 tolerance allows for float rounding of the page bounds.
            assertEquals(200f, first.x, 0.5f)
            assertEquals(300f, first.y, 0.5f)
            val second = core.getPageSize(1)
            assertEquals(400f, second.x, 0.5f)
            assertEquals(250f, second.y, 0.5f)

            // The whole first page at 100x150 pixels: the square covers x 25..75, y 50..100.
            val bitmap = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888)
            core.drawPage(bitmap, 0, 100, 150, 0, 0, Cookie())
            // (50,75) is the square's centre and (10,10) lies above and left of it; the red
            // channel alone tells black from white, with wide margins for anti-aliasing.
            val inside = bitmap.getPixel(50, 75)
            val outside = bitmap.getPixel(10, 10)
            assertTrue("square not drawn: ${Integer.toHexString(inside)}", Color.red(inside) < 64)
            assertTrue("background not white: ${Integer.toHexString(outside)}", Color.red(outside) > 192)
        } finally {
            core.close()
        }
    }
}
