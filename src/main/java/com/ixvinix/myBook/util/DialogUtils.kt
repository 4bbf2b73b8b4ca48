/*
 * Shows the app's notice and confirmation dialogs, each built with
 * RegularDialogFragment.newInstance and shown on the activity's support fragment manager under the
 * tag "REGULAR_DIALOG". Callers pass the activity and, where a choice matters, lambdas that run
 * from the dialog's callbacks. The download and purchase dialogs start their own work, through
 * DownloadBookManager or an ExternalBookProfileActivity intent. Some methods skip showing the
 * dialog while the activity is finishing.
 */
package com.ixvinix.myBook.util

import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.ExternalBookProfileActivity
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.service.DownloadBookManager

object DialogUtils {

	/**
	 * 書櫃中沒有此電子書提醒對話框
	 */
	fun showMomoWebPageDialog(activity: FragmentActivity) {
		// The first lambda is an empty block and the second is null, so the dialog runs no work
		// beyond showing the notice.
		RegularDialogFragment.newInstance(
				activity.getString(R.string.bookprofile_reminder),
				activity.getString(R.string.bookprofile_reminder_no_ebook_in_bookcase),
				false,
				activity.getString(R.string.alert_sure),
				null,
				{ },
				null
		).show(activity.supportFragmentManager, "REGULAR_DIALOG")
	}

	/**
	 * 重新下載書對話框
	 */
	fun showReDownloadBookDialog(
		activity: FragmentActivity,
		book: Book,
		loadDBRunnable: Runnable? = null
	) {
		// No dialog is added while the activity is finishing, since the fragment transaction would
		// target an activity that is being torn down.
		if (!activity.isFinishing) {
			RegularDialogFragment.newInstance(
					activity.getString(R.string.reminder),
					activity.getString(R.string.close_book_re_download),
					false,
					activity.getString(R.string.re_download),
					activity.getString(R.string.later_download),
					{
						// The download starts first; the optional reload runnable is then posted
						// to the main looper 1000 ms later instead of running at once.
						DownloadBookManager.getInstance(activity).run {
							doDownload(book)
							loadDBRunnable?.let {
								Handler(Looper.getMainLooper()).postDelayed(
									it,
									1000
								)
							}
						}
					},
					{ }
			).show(activity.supportFragmentManager, "REGULAR_DIALOG")
		}
	}

	/**
	 * 刪除書提醒對話框
	 */
	fun showDeleteBookDialog(activity: AppCompatActivity) {
		if (!activity.isFinishing) {
			RegularDialogFragment.newInstance(
					activity.getString(R.string.reminder),
					activity.getString(R.string.close_book_delete_book),
					false,
					activity.getString(R.string.permission_dialog_close),
					null,
					{ },
					null
			).show(activity.supportFragmentManager, "REGULAR_DIALOG")
		}
	}

	/**
	 * 顯示詢問刪除 eBook 對話框
	 */
	fun showRequestDeleteBookDialog(
		activity: FragmentActivity,
		book: Book,
		onCancelAction: (() -> Unit)? = null,
		onConfirmAction: () -> Unit
	) {
		// The book title fills the placeholder in confirm_delete_this_book; a null onCancelAction
		// makes the second callback do nothing.
		RegularDialogFragment.newInstance(
				activity.getString(R.string.delete_book_title),
				activity.getString(R.string.confirm_delete_this_book, book.title),
				false,
				null,
				null,
				{ onConfirmAction() },
				{ onCancelAction?.invoke() }
		).show(activity.supportFragmentManager, "REGULAR_DIALOG")
	}

	/**
	 * 詢問購買對話框
	 */
	fun showAskPurchaseDialog(activity: FragmentActivity, deliverId: String) {
		if (!activity.isFinishing) {
			RegularDialogFragment.newInstance(
					activity.getString(R.string.reminder),
					activity.getString(R.string.close_book_purchase),
					false,
					activity.getString(R.string.purchase),
					activity.getString(R.string.permission_dialog_close),
					{
						Intent(
							activity,
							ExternalBookProfileActivity::class.java
						).run {
							this.putExtra("DELIVERY_ID", deliverId)
							this.putExtra(
								"NEED_TO_CALL_CONTENT_PROFILE_OTHER_API",
								true
							)
							// The result returns to the activity's onActivityResult with request
							// code 700, so any handler there must check for that same number.
							activity.startActivityForResult(
								this,
								700
							)
						}
					},
					{ }
			).show(activity.supportFragmentManager, "REGULAR_DIALOG")
		}
	}

	/**
	 * 成人內容詢問對話框
	 */
	fun showAdultDialog(
		activity: FragmentActivity,
		onCancelAction: (() -> Unit)? = null,
		onConfirmAction: () -> Unit
	) {
		// Confirming calls onConfirmAction; the second callback calls onCancelAction only when one
		// was passed.
		RegularDialogFragment.newInstance(
				activity.getString(R.string.adult_remind),
				activity.getString(R.string.adult_remind_content),
				false,
				activity.getString(R.string.i_am_adult),
				activity.getString(R.string.i_am_not_adult),
				{
					onConfirmAction()
				},
				{
					onCancelAction?.invoke()
				}
		).show(activity.supportFragmentManager, "REGULAR_DIALOG")
	}
}
