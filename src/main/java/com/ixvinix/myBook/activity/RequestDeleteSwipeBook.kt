/*
 * Asks the user to confirm deleting a book from a swiped list row. It first reads the SwipeLayout
 * from the view's tag and loads the download information. On confirmation, the deletion runs in a
 * lifecycle coroutine and an analytics event is sent.
 */
package com.ixvinix.myBook.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.daimajia.swipe.SwipeLayout
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.util.DialogUtils
import kotlinx.coroutines.launch

suspend fun BaseActivity.requestDeleteSwipeBook(
    view: View,
    book: Book
) {
    val layout = view.getTag(R.id.tag_fifth) as? SwipeLayout
    val information = downloadRepo.queryDownloadInformation(
        book.deliver_id, book.serviceCode ?: ""
    )

    // When the status is null, no dialog is shown and nothing is deleted.
    if (book.status != null) {
        DialogUtils.showRequestDeleteBookDialog(
            this,
            book
        ) {
            // The deletion is launched in lifecycleScope, so the analytics hit below is sent
            // without waiting for it to finish.
            lifecycleScope.launch {
                deleteBookAfterCheck(
                    book,
                    information,
                    layout
                )
            }
            AnalyticsUtil.sendGAHitEvent(
                this@requestDeleteSwipeBook,
                AnalyticsUtil.lastScreenName,
                "",
                 getString(R.string.event_category_deleteBook),
                 getString(R.string.event_action_delete_single_swipe),
                "1",
                0
            )

        }
    }
}
