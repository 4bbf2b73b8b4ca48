/*
 * Shows confirmation dialogs through RegularDialogFragment for deleting a bookmark, deleting a
 * highlight and a missing text-to-speech language. Each takes its title and message from string
 * resources, runs the caller's callback only on confirm, and shows the dialog on the activity's
 * support fragment manager under the same tag.
 */
package com.ixvinix.myBook.readingmode.common.util

import androidx.fragment.app.FragmentActivity
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.readingmode.common.R

object DialogUtils {
    fun showDeleteBookmarkDialog(activity: FragmentActivity, onConfirmAction: () -> Unit) {
        RegularDialogFragment.newInstance(
            title = activity.getString(R.string.title_hint_message),
            message = activity.getString(R.string.delete_bookmark),
            onConfirmAction = { onConfirmAction() },
            onCancelAction = { }
        ).show(activity.supportFragmentManager, "REGULAR_DIALOG")
    }

    fun showDeleteHighlightDialog(activity: FragmentActivity, onConfirmAction: () -> Unit) {
        RegularDialogFragment.newInstance(
            title = activity.getString(R.string.title_hint_message),
            message = activity.getString(R.string.delete_highlight),
            onConfirmAction = { onConfirmAction() },
            onCancelAction = {  }
        ).show(activity.supportFragmentManager, "REGULAR_DIALOG")
    }

    /**
     * Unlike the delete dialogs, this one sets its own confirm and cancel button texts and passes
     * no cancel action.
     */
    fun showNoLanguageDialog(activity: FragmentActivity, onConfirmAction: () -> Unit) {
        RegularDialogFragment.newInstance(
            title = activity.getString(R.string.text_to_speech_no_language_title),
            message = activity.getString(R.string.text_to_speech_no_language_msg),
            confirmButtonText = activity.getString(R.string.go_to_download_msg),
            cancelButtonText = activity.getString(android.R.string.cancel),
            onConfirmAction = { onConfirmAction() }
        ).show(activity.supportFragmentManager, "REGULAR_DIALOG")
    }
}
