package com.ixvinix.myBook.background

import com.ixvinix.myBook.core.common.util.FilePathUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.download.downloadBookTask
import com.ixvinix.myBook.core.repository.DownloadRepo
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.greendao.bean.Book
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.runBlocking
import mybook.server.MyBookServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A trial book queued as DownloadBookManager does is downloaded by DownloadService from the stand-in
 * server into FilePathUtils.getBasePath and reaches FINISH; a partly written file resumes from its
 * block pointer and ends with the same bytes.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    @Test
    fun trialBookDownloadsAndResumesFromPointer() = runBlocking {
        val server = startTestServer()
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        // the device: Robolectric reports no free storage unless told
        org.robolectric.shadows.ShadowStatFs.registerStats(FilePathUtils.getBasePath(service), 100_000, 100_000, 100_000)
        val repo = DownloadRepo(service)
        val deliverId = "9780000000001211"
        val book = Book().apply { deliver_id = deliverId; title = "The Lantern Keeper"; status = "UNDOWNLOADED" }

        repo.addWaitingDownloadBook(book)
        var queued = repo.popWaitingDownloadBook()!!
        downloadBookTask(service, queued, repo.queryDownloadInformation(deliverId, "")!!)

        val done = File(FilePathUtils.getBasePath(service), "$deliverId.epub")
        assertTrue(done.exists())
        assertEquals("FINISH", MyBookDB.get().bookDao().query(deliverId)!!.status)
        val full = done.readBytes()

        // A pause left 1.5 blocks (or a few bytes) on disk: the rest comes from pointer = whole blocks.
        val tmp = File(FilePathUtils.getBasePath(service), "$deliverId.epub.tmp")
        val cut = if (full.size > 30720) 30720L else 7L
        RandomAccessFile(tmp, "rw").use { it.write(full, 0, cut.toInt()) }
        done.delete()
        repo.addWaitingDownloadBook(queued.apply { status = "PAUSE" })
        queued = repo.popWaitingDownloadBook()!!
        downloadBookTask(service, queued, repo.queryDownloadInformation(deliverId, "")!!)

        assertArrayEquals(full, done.readBytes())
        assertEquals("FINISH", MyBookDB.get().bookDao().query(deliverId)!!.status)
    }
}
