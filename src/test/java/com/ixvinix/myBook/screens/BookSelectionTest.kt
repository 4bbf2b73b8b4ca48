package com.ixvinix.myBook.screens

import android.content.Intent
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.BookSelectionActivity
import com.ixvinix.myBook.activity.BookSelectionBookProfileActivity
import com.ixvinix.myBook.activity.BookSelectionRecordActivity
import com.ixvinix.myBook.activity.BookSelectionSearchActivity
import com.ixvinix.myBook.activity.BookSelectionSearchResultActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The book-selection campaign keyed by the action_code the settings page passes: browse the campaign's
 * books, search them, add one to the shelf with the AES-encrypted request the server reads, and see it in the record.
 */
@RunWith(RobolectricTestRunner::class)
class BookSelectionTest {

    @Test
    fun browseSearchAndAddToShelf() {
        val server = startServer()
        val account = signIn(server)
        val browse = open<BookSelectionActivity>(Intent().putExtra("action_code", "momobook_001"))
        val campaign = listOf("Tea at the Night Market", "Tides and Clocks", "Walking the Old Streets", "A Short History of Light")
        assertTrue(settle({ browse.getString(R.string.book_selection_available_quantity, 3) in texts(browse) && texts(browse).any { it in campaign } }))

        // a cover opens the campaign's own profile, keyed by deliver_id
        val title = texts(browse).first { it in campaign }
        tap(browse, title)
        val next = shadowOf(browse).nextStartedActivity
        assertEquals(BookSelectionBookProfileActivity::class.java.name, next.component!!.className)

        val result = open<BookSelectionSearchResultActivity>(Intent().putExtra(BookSelectionSearchActivity.KEYWORD, "tea"))
        assertTrue(settle({ "Tea at the Night Market" in texts(result) }))

        // the server knows this device (version check at start): the key is its id padded to 32
        server.store.deviceVersions[AccountDataManager.getDeviceId(browse)] = "1"
        val profile = open<BookSelectionBookProfileActivity>(next)
        assertTrue(settle({ profile.getString(R.string.book_selection_add_to_bookcase) in texts(profile) }))
        tap(profile, profile.getString(R.string.book_selection_add_to_bookcase))
        settle(ms = 300)
        tap(profile, profile.getString(R.string.alert_yes))
        assertTrue(settle({ account.selected.isNotEmpty() }))
        assertEquals(next.getStringExtra(BookSelectionActivity.DELIVER_ID)!!.dropLast(3), account.selected.single())

        // the campaign's record, opened from the browse page with its action_code, lists the picked book
        tap(browse, browse.getString(R.string.book_selection_query_record))
        val recordIntent = shadowOf(browse).nextStartedActivity
        assertEquals("momobook_001", recordIntent.getStringExtra(BookSelectionActivity.ACTION_CODE))
        val record = open<BookSelectionRecordActivity>(recordIntent)
        assertTrue(settle({ server.store.book(account.selected.single())!!.title in texts(record) }))
    }
}
