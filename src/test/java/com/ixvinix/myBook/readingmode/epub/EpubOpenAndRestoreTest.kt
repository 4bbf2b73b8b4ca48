/*
 * Writes a small two-chapter EPUB 3 file into filesDir and opens it with ReaderRepository. The
 * test checks the title, the reading order, the table of contents and one resource's text. It then
 * saves reading progress with saveReadingProgressToDB, reads the stored setting and progress rows
 * back, and reopens the book with the stored locator as its starting point. The database instance
 * is cleared after the test so the next test class starts without one.
 */
package com.ixvinix.myBook.readingmode.epub

import android.content.Context
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.readingmode.epub.reader.ReaderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.mediatype.MediaType
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A plain EPUB opened through ReaderRepository as BookOpeningController does, then the reader's
 * progress save (saveReadingProgressToDB) and the restore BookUtils and BookOpeningController
 * make from the stored locator JSON.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EpubOpenAndRestoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Closes the stored database and sets the static field to null, so initWith can open a new
        // one later.
        val field = MyBookDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as MyBookDB?)?.close()
        field.set(null, null)
    }

    private fun chapter(title: String, text: String) =
        """<?xml version="1.0" encoding="UTF-8"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>"""

    /** A two-chapter EPUB 3 book (stored mimetype first, as the format requires). */
    private fun writeEpub(file: File) {
        ZipOutputStream(file.outputStream()).use { zip ->
            val mimetype = "application/epub+zip".toByteArray()
            // A STORED entry must have its size and CRC set before its data is written, or
            // ZipOutputStream throws.
            zip.putNextEntry(ZipEntry("mimetype").apply {
                method = ZipEntry.STORED; size = mimetype.size.toLong(); crc = CRC32().apply { update(mimetype) }.value
            })
            zip.write(mimetype)
            // The other entries use the default compression, so they need no size or CRC set in
            // advance.
            fun add(name: String, content: String) {
                zip.putNextEntry(ZipEntry(name)); zip.write(content.toByteArray()); zip.closeEntry()
            }
            add("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            // The spine lists c1 then c2. The hrefs are relative to OEBPS, so the reading order
            // resolves to OEBPS/text/ch1.xhtml and OEBPS/text/ch2.xhtml.
            add("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="id"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">test-book</dc:identifier><dc:title>小書</dc:title><dc:language>zh-TW</dc:language></metadata><manifest><item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/><item id="c1" href="text/ch1.xhtml" media-type="application/xhtml+xml"/><item id="c2" href="text/ch2.xhtml" media-type="application/xhtml+xml"/></manifest><spine><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
            add("OEBPS/nav.xhtml", """<?xml version="1.0" encoding="UTF-8"?><html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>目錄</title></head><body><nav epub:type="toc"><ol><li><a href="text/ch1.xhtml">第一章</a></li><li><a href="text/ch2.xhtml">第二章</a></li></ol></nav></body></html>""")
            add("OEBPS/text/ch1.xhtml", chapter("第一章", "從前從前。"))
            add("OEBPS/text/ch2.xhtml", chapter("第二章", "後來後來。"))
        }
    }

    @Test
    fun opensPlainEpubAndRestoresSavedLocator() = runBlocking(Dispatchers.IO) {
        MyBookDB.initWith(context)
        val deliverId = "123456789EPU"
        // The file is named after the deliverId plus ".epub", the same form used as the book id
        // when saving progress.
        val epub = File(context.filesDir, "$deliverId.epub").also { writeEpub(it) }
        val repository = ReaderRepository(context)

        // Open as BookOpeningController does: the book path and the key folder (filesDir).
        val opened = repository.openEpub(epub.path, context.filesDir.path).getOrThrow()
        val publication = opened.publication
        assertEquals("小書", publication.metadata.title)
        assertEquals(
            listOf("OEBPS/text/ch1.xhtml", "OEBPS/text/ch2.xhtml"),
            publication.readingOrder.map { it.href.toString() }
        )
        assertEquals(listOf("第一章", "第二章"), publication.tableOfContents.map { it.title })
        // The second table-of-contents entry and the second spine item point to the same resource.
        assertEquals(publication.readingOrder[1].href, publication.tableOfContents[1].href)
        // The layout scan reads a resource's text through the repository.
        val html = repository.readTextResource(publication, publication.readingOrder[1].href, 8192)
        // Reading the text through the repository shows the second chapter's body can be read from
        // the opened publication.
        assertTrue(html!!.contains("後來後來"))

        // Save on close, as ReadiumReaderActivity.finish does: the locator JSON without its text,
        // under the book id "<deliverId>.epub".
        val position = Locator(
            href = publication.readingOrder[1].href,
            mediaType = MediaType.XHTML,
            title = "第二章",
            locations = Locator.Locations(progression = 0.5, totalProgression = 0.75),
            text = Locator.Text(highlight = "後來")
        )
        // The text part is removed before saving, so the locator read back has an empty Text; that
        // is why the comparison below clears text on the original.
        val savedJson = position.toJSON().apply { remove("text") }.toString()
        // Numbers are stored as strings: lastIndex 3 reads back as "3" and currentProgress 75 as
        // "75".
        saveReadingProgressToDB(
            bookId = "$deliverId.epub",
            legacyLastIdRef = "ch2.xhtml",
            lastIndex = 3,
            locatorJson = savedJson,
            currentProgress = 75,
            deliverId = deliverId,
            lastReadTime = System.currentTimeMillis()
        )
        // The first publication is closed before the file is opened a second time.
        repository.close(publication)

        // Reopen: BookUtils reads the setting row into the "locator_json" extra, and the opening
        // controller's first choice is that JSON.
        val setting = MyBookDB.get().epubSettingDao().getBySettingId("$deliverId.epub").single()
        assertEquals("ch2.xhtml", setting.lastIdRef)
        assertEquals("3", setting.lastIndex)
        assertEquals("75", MyBookDB.get().epubReadingProgressDao().getByBookId("$deliverId.epub")?.percentage)
        val restored = Locator.fromJSON(JSONObject(setting.locatorJson!!))!!
        // The third argument is the locator to start from, which the result returns as
        // initialLocator.
        val reopened = repository.openEpub(epub.path, context.filesDir.path, restored).getOrThrow()
        val initial = reopened.initialLocator!!
        // Apart from the removed text, the locator that comes back matches the one saved field for
        // field: href, media type, title and both progression values.
        assertEquals(position.copy(text = Locator.Text()), initial)
        assertTrue(reopened.publication.readingOrder.any { it.href == initial.href })
        // The second publication is closed before the test ends and the database is torn down.
        reopened.publication.close()
    }
}
