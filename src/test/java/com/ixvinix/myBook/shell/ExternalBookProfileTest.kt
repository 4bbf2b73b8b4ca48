/*
 * Robolectric tests drive ExternalBookProfileActivity, and the paths that open it, against the
 * server ShellHost.online prepares. Each test calls online() first, builds a page through open(),
 * then runs the main looper with ShellHost.settle until a screen condition holds, wrapping the
 * result in assertTrue so a timeout fails the test. gate() and press() work as a pair: gate finds
 * the age dialog by its fragment tag, and press clicks a TextView in that dialog's window by its
 * exact text, so press must come only after the dialog is showing.
 */
package com.ixvinix.myBook.shell

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.BookService
import com.ixvinix.myBook.core.viewmodel.BookProfileSummaryViewModel
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.shell.ShellHost.app
import com.ixvinix.myBook.shell.ShellHost.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The book profile as a cover click opens it (RedirectUtils.onBookCoverClick): the adult gate before an adult book. */
@RunWith(RobolectricTestRunner::class)
class ExternalBookProfileTest {

    /**
     * setup() takes the activity through create, start and resume, so its load has begun when this
     * returns; callers still wait with settle.
     */
    private fun open(deliverId: String): ExternalBookProfileActivity {
        val intent = Intent(app, ExternalBookProfileActivity::class.java).putExtra("DELIVERY_ID", deliverId).putExtra("intent_source", "home")
        return Robolectric.buildActivity(ExternalBookProfileActivity::class.java, intent).setup().get()
    }

    /**
     * Null both when no fragment has the tag and when the tagged fragment is not a DialogFragment,
     * which assertNull relies on.
     */
    private fun gate(profile: ExternalBookProfileActivity): DialogFragment? =
        profile.supportFragmentManager.findFragmentByTag("REGULAR_DIALOG") as? DialogFragment

    private fun press(dialog: DialogFragment, text: String) {
        fun all(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Throws if the dialog or its window is not created yet, or if no TextView's text equals
        // text exactly.
        all(dialog.dialog!!.window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()
    }

    @Test
    fun adultBookAsksForAgeFirst() {
        ShellHost.online().run {
            // a plain book: its profile, no gate
            val plain = open("9780000000001201")
            assertTrue(ShellHost.settle { "The Lantern Keeper" in texts(plain) })
            // Checked only after the title has loaded, so the page had time to raise the gate.
            assertNull(gate(plain))

            // an adult book: the gate; "not adult" leaves the page, nothing agreed
            val refused = open("9780000000023201")
            assertTrue(ShellHost.settle { gate(refused)?.dialog?.isShowing == true })
            assertFalse(refused.allowToDownload(true))
            press(gate(refused)!!, app.getString(R.string.i_am_not_adult))
            // The result is dropped: this only gives finish() up to 500 ms, and the next line
            // checks it.
            ShellHost.settle(500) { refused.isFinishing }
            assertTrue(refused.isFinishing)

            // "adult" is remembered and lets the download go on
            val agreed = open("9780000000023201")
            assertTrue(ShellHost.settle { gate(agreed)?.dialog?.isShowing == true })
            press(gate(agreed)!!, app.getString(R.string.i_am_adult))
            // A condition that never holds runs the looper for the full 500 ms, so the work the
            // press started can finish.
            ShellHost.settle(500) { false }
            assertTrue(PropertiesModel.getBoolean("KEY_AGREE_18_age"))
            assertTrue(agreed.allowToDownload(true))
            assertFalse(agreed.isFinishing)
        }
    }

    /** The Contents tab lists the book's contents (a phone's screen: the tabs' pager lies below the profile's header). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun contentsTabListsItsRows() {
        ShellHost.online().run {
            val profile = open("9780000000021201")
            val contents = app.getString(R.string.core_table_of_content)
            assertTrue(ShellHost.settle { contents in texts(profile) })
            // Picks the TabLayout holding a tab labelled with the contents string, then selects
            // that tab; first() throws if no tab carries the label.
            ShellHost.find<TabLayout>(profile.window.decorView)
                .first { t -> (0 until t.tabCount).any { t.getTabAt(it)!!.text == contents } }
                .let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! }.first { it.text == contents }.select() }
            // The safe call yields null while the list is not inflated, and == true counts that as
            // not yet.
            assertTrue(ShellHost.settle { profile.findViewById<RecyclerView>(R.id.recyclerview_core_book_profile_toc)?.let { it.isShown && it.childCount > 0 } == true })
        }
    }

    /** A profile summary's cover of a book stored as not downloaded opens that book's profile. */
    @Test
    fun undownloadedCoverInASummaryOpensItsProfile() {
        ShellHost.online().run {
            val deliverId = "9780000000004201"
            ShellHost.await { BookService().insertOrUpdateBook(Book().apply { deliver_id = deliverId; title = "Summary cover"; status = "UNDOWNLOADED" }) }
            val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
            BookProfileSummaryViewModel(app).onBookCoverViewClick(host, deliverId, null, false)
            var next: Intent? = null
            // nextStartedActivity takes the intent off Robolectric's queue, so it is kept in next
            // as soon as it is seen; a second read would find it gone.
            assertTrue(ShellHost.settle(3_000) { shadowOf(host).nextStartedActivity?.also { next = it } != null })
            assertEquals(ExternalBookProfileActivity::class.java.name, next!!.component!!.className)
            assertEquals(deliverId, next!!.getStringExtra("DELIVERY_ID"))
        }
    }

    @Test
    fun signedOutTrialDownloadsTheTrial() {
        ShellHost.online().run {
            val profile = open("9780000000001201")
            fun button() = profile.findViewById<TextView>(R.id.btn_download_or_trial)
            val trial = app.getString(R.string.core_book_profile_free_subscribe)
            assertTrue(ShellHost.settle { button()?.let { it.isShown && it.text == trial } == true })
            button().performClick()
            assertTrue(ShellHost.settle { profile.isFinishing })
            // The click leaves the page on a different delivery id from the one it opened with.
            assertEquals("9780000000001211", profile.deliverId)
        }
    }
}
