/*
 * Tests the Room database MyBookDB through its single stored instance, which every test drops by
 * reflection before and after it runs and then recreates with initWith. The first two tests check
 * book queries at schema version 20 and the joined queries used for house-keeping. The third test
 * rebuilds the database file, turns it back into version 19 and checks that reopening upgrades it
 * without losing rows. The last test builds an old-style SQLite database, runs AppMigration on it,
 * waits for its callback by running the main looper, and checks which rows reach Room.
 */
package com.ixvinix.myBook.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.callback.IAppMigrationCallback
import com.ixvinix.myBook.core.migration.AppMigration
import com.ixvinix.myBook.core.migration.MyBookDBHelper
import com.ixvinix.myBook.data.entity.Book
import com.ixvinix.myBook.data.entity.Donation
import com.ixvinix.myBook.data.entity.MonthlyService
import com.ixvinix.myBook.data.entity.ServiceBookMapping
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import com.ixvinix.myBook.core.common.util.PropertiesModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The data layer alone: a plain Application instead of the app's own.
@Config(application = android.app.Application::class)
class MyBookDBTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** MyBookDB keeps one instance per process; each test starts without one. */
    private fun resetInstance() {
        // The instance field is static and private, so it is reached by reflection. It is closed
        // before it is set to null, so the next initWith opens a fresh connection instead of
        // leaving the old one open.
        val field = MyBookDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as MyBookDB?)?.close()
        field.set(null, null)
    }

    @Before
    fun setUp() = resetInstance()

    @After
    fun tearDown() = resetInstance()

    /**
     * Sets the four fields every book here needs; each test adds the rest with apply.
     */
    private fun book(id: String) = Book(deliverId = id, title = "Title $id", category = "novel", isAdult = "0")

    @Test
    fun opensAtVersion20AndServesBookQueries() = runBlocking(Dispatchers.IO) {
        MyBookDB.initWith(context)
        val db = MyBookDB.get()
        // Opening runs the delegate's create and validation.
        assertEquals(20, db.openHelper.writableDatabase.version)
        val dao = db.bookDao()

        // b1 is downloaded with status FINISH, b2 has been read, and b3 is a trial; each query
        // below should pick out its own subset.
        dao.insert(
            book("b1").apply { status = "FINISH"; isDownloadBook = "1"; startDownloadDate = "20240102"; isRead = "0" },
            book("b2").apply { isRead = "1"; lastReadTime = "20240105"; isTrial = "0" },
            book("b3").apply { isTrial = "1" }
        )
        assertEquals("Title b1", dao.query("b1")?.title)
        assertNull(dao.query("nope"))
        // Sorted because the test does not rely on the order the rows come back in.
        assertEquals(listOf("b1", "b3"), dao.query(listOf("b1", "b3")).map { it.deliverId }.sorted())

        // Book case: downloaded, reading and trial books.
        assertEquals(listOf("b1"), dao.queryDownloadedBooks("FINISH").map { it.deliverId })
        // b1 and b2 each carry a date inside the queried range, while b3 has none, so only those
        // two are returned.
        assertEquals(listOf("b1", "b2"), dao.queryReadingBooks("20240101", "20240131").map { it.deliverId }.sorted())
        assertEquals(listOf("b3"), dao.queryTrialBooks().map { it.deliverId })
        // Only b1 has isDownloadBook set to "1".
        assertEquals(listOf("b1"), dao.queryDownloadBooks("1").map { it.deliverId })

        // Service books go through ServiceBookMapping.
        db.monthlyServiceDao().insert(MonthlyService(serviceCode = "S1"))
        db.serviceBookMappingDao().insert(ServiceBookMapping("S1", "b2", "20240101"))
        // b2 is found only through the S1 mapping; its category "novel" comes from the book
        // helper.
        assertEquals(listOf("b2"), dao.queryServiceBooks("S1", "novel", 4, false, "0").map { it.deliverId })

        // A newly built object with the same deliverId overwrites the stored row, as the changed
        // title shows.
        dao.update(book("b3").apply { title = "Changed" })
        assertEquals("Changed", dao.query("b3")?.title)
        dao.updateDownloadProgress("b1", "55")
        assertEquals("55", dao.query("b1")?.downloadPercent)
        // Deleting needs only an object with the same deliverId, not the instance that was
        // inserted.
        dao.delete(book("b3"))
        assertNull(dao.query("b3"))
    }

    @Test
    fun houseKeepingQueriesReturnEachBookWithItsOwnRow() = runBlocking(Dispatchers.IO) {
        MyBookDB.initWith(context)
        val db = MyBookDB.get()
        db.bookDao().insert(
            book("d1").apply { startDownloadDate = "20240101"; desc = "book desc"; deliverDate = "20231231" },
            book("d2").apply { startDownloadDate = "20240102" }
        )
        // Each donation comes back once, with its own book.
        db.donationDao().insert(Donation("d1"))
        db.donationDao().insert(Donation("d2"))
        // Each result pairs a donation with its book, so comparing the two ids catches a join that
        // repeats a row or pairs it with the wrong book.
        val donations = db.donationDao().queryHouseKeepingBooks("20240131")
        assertEquals(listOf("d1" to "d1", "d2" to "d2"),
            donations.map { it.donation?.deliverId to it.book?.deliverId }.sortedBy { it.first })

        // A service book keeps its own desc and deliverDate, not the service's or the mapping's.
        db.monthlyServiceDao().insert(MonthlyService(serviceCode = "S1", desc = "service desc"))
        db.serviceBookMappingDao().insert(ServiceBookMapping("S1", "d1", "20240105"))
        // d1 is returned through the S1 mapping; the checks below show its desc and deliverDate
        // come from the book row, even though the service and the mapping carry values of their
        // own.
        val books = db.monthlyServiceDao().queryHouseKeepingBooks("S1", "20240131")
        assertEquals(listOf("d1"), books.map { it.deliverId })
        assertEquals("book desc", books[0].desc)
        assertEquals("20231231", books[0].deliverDate)
        // The book's service code, as its profile and age check read it back from the mapping.
        assertEquals("S1", com.ixvinix.myBook.service.BookCaseService(context).getServiceCodeByDeliverId("d1"))
    }

    @Test
    fun migratesVersion19DatabaseAndKeepsRows() = runBlocking(Dispatchers.IO) {
        // Build the current schema the way the app does, then turn it back into a version-19 file:
        // 19 -> 20 only adds HomeCategoryBook.
        Room.databaseBuilder(context, MyBookDB::class.java, "mybook-room.db").build().apply {
            openHelper.writableDatabase
            bookDao().insert(book("old"))
            close()
        }
        // Opens the file directly and drops the one table that version 20 added, then sets the
        // version back to 19. Reopening must then run the 19 to 20 upgrade.
        SQLiteDatabase.openDatabase(context.getDatabasePath("mybook-room.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("DROP TABLE HomeCategoryBook")
            it.version = 19
        }

        MyBookDB.initWith(context)
        val db = MyBookDB.get()
        assertEquals(20, db.openHelper.writableDatabase.version)
        // If the row survives, the upgrade kept the existing data instead of recreating the
        // database.
        assertNotNull(db.bookDao().query("old"))
        // An empty query, rather than an error, shows the upgrade created the table again.
        assertEquals(0, db.homeCategoryBookDao().queryAll().size)
    }

    @Test
    @Config(application = CoreApplication::class)
    fun appMigrationMoves6xBooksHighlightsAndBookmarksIntoRoom() {
        // A made-up 6.x "mybook.db" with the columns the table migrations read.
        val bookColumns = ("DELIVER_ID TITLE TYPE CATEGORY COVER IS_READ LAST_READ_TIME IS_DOWNLOAD_BOOK COVER_PATH " +
            "PURCHASE_DATE PUBLISHER AUTHORS IS_TRIAL DOWNLOAD_PERCENT CONTEND_ID UPDATE_DATE VERTICAL TRIAL_DUE_DATE " +
            "BOOK_PATH BOOK_SIZE IS_GROUP IS_PUSHED_PREVIEW PUBLISH_DATE STATUS START_DOWNLOAD_DATE DESC DELIVER_DATE " +
            "ON_DATE READ_PERCENT DISPLAY_ORDER IS_ADULT HOT_DOWNLOAD IS_EMBEDDED_VIDEO IS_PROVIDE_TEXT ORIGINAL_PRICE " +
            "SALE_PRICE IS_GIFT GIFT_NAME GIFT_PICTURE_URL GIFT_DESC HAS_TRIAL DPO DOWNLOAD_SOURCE HAS_COMPLETE_ARTICLE").split(" ")
        // use closes the old database before AppMigration reads the same file.
        MyBookDBHelper(context).writableDatabase.use { old ->
            old.execSQL("CREATE TABLE book (" + bookColumns.joinToString(",") { "\"$it\"" } + ")")
            old.execSQL("CREATE TABLE download_information (DELIVER_ID, SERVICE_CODE, DOWNLOAD_ID, STATUS, TIME)")
            old.execSQL("CREATE TABLE highlight (_id, IDREF, BOOKID, SERIALIZE, TEXT, ISNOTE, CFI, TITLE, SPITSERIALIZE, " +
                "PERCENT_OF_HTML, PERCENT_OF_BOOK, SPINE_ITEM_PAGE_INDEX, HORIZONTAL_CFI, VERTICAL_CFI)")
            old.execSQL("CREATE TABLE epub_bookmark (BOOKID, CFI, IDREF, TEXT, TITLE, PERCENT_OF_HTML, PERCENT_OF_BOOK, HORIZONTAL_CFI, VERTICAL_CFI)")
            // old1 is downloaded and old2 never was; the check at the end expects only old1 to be
            // moved.
            old.execSQL("INSERT INTO book (DELIVER_ID, TITLE, STATUS, IS_GROUP) VALUES ('old1', 'Old book', 'FINISH', '0'), ('old2', 'Never downloaded', 'UNDOWNLOADED', '0')")
            old.execSQL("INSERT INTO download_information (DELIVER_ID, SERVICE_CODE) VALUES ('old1', 'S9')")
            // _id is stored as text here but is expected back as the Long 7.
            old.execSQL("INSERT INTO highlight (_id, BOOKID, IDREF, CFI, TEXT, ISNOTE) VALUES ('7', 'old1', 'ch1', '/4/2/1', 'marked', 1)")
            old.execSQL("INSERT INTO epub_bookmark (BOOKID, CFI, IDREF, PERCENT_OF_BOOK) VALUES ('old1', '/4/2', 'ch1', 0.5)")
        }
        // As CoreApplication opens it at start (the @Before dropped that instance); a row Room already had is replaced.
        MyBookDB.initWith(context)
        // A book that is already in Room before the migration runs; the final query expects it to
        // be gone.
        runBlocking(Dispatchers.IO) { MyBookDB.get().bookDao().insert(book("stale")) }

        // As SplashPageActivity runs it while the 6.5.6 migration flag is unset (the app's preferences outlive a test).
        PropertiesModel.removeKey("KEY_VERSION_656_APP_DB_MIGRATION_FINISH")
        val migration = AppMigration(context)
        assertFalse(migration.isMigrationFrom656Completed)
        var outcome: String? = null
        // Each callback records its own outcome, so a failure or the 5xx path shows up as a
        // different string.
        migration.doMigration(object : IAppMigrationCallback {
            override fun migrateAppCompleted() { outcome = "completed" }
            override fun migrateAppFailed() { outcome = "failed" }
            override fun onMigrateFrom5xx() { outcome = "5xx" }
        })
        // The callback is delivered through the main looper, so the loop runs that looper for up
        // to 15 s; outcome stays null if it times out.
        val deadline = System.currentTimeMillis() + 15_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("completed", outcome)
        // A new AppMigration instance reads the flag again, which shows it was stored in
        // preferences and not only held in memory.
        assertTrue(AppMigration(context).isMigrationFrom656Completed)

        runBlocking(Dispatchers.IO) {
            val db = MyBookDB.get()
            // old2 (never downloaded) and the stale Room row are both missing; only old1 comes
            // through.
            assertEquals(listOf("old1"), db.bookDao().query(listOf("old1", "old2", "stale")).map { it.deliverId })
            assertEquals(listOf("S9"), db.downloadInformationDao().query("old1").map { it.serviceCode })
            val highlights = db.highlightDao().queryByBookId("old1")
            assertEquals(listOf(7L), highlights.map { it.id })
            assertEquals("marked", highlights[0].text)
            assertEquals(listOf("/4/2"), db.epubBookmarkDao().queryByBookId("old1").map { it.cfi })
        }
    }
}
