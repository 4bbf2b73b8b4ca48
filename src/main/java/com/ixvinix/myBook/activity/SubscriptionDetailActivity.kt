/*
 * Shows the details of one subscription, taken from the selected item in a SubscriptionViewModel.
 * onCreate turns that item into three label/value rows for status, fee, and billing or expiry
 * date. It wraps them with callbacks in a CompleteState and hands that to the Compose
 * SubscriptionDetailView. Unsubscribe asks for confirmation and shows a blocking progress dialog
 * while the view model reports back. It then either clears the repository's selected item and
 * finishes, or shows a failure dialog. The progress dialog field is shared between the show and
 * dismiss helpers and onDestroy.
 */
package com.ixvinix.myBook.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.SubscriptionDetailData
import com.ixvinix.myBook.compose.SubscriptionDetailView
import com.ixvinix.myBook.compose.SubscriptionStatus
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.repository.SubscribeRepo
import com.ixvinix.myBook.util.RedirectUtils
import com.ixvinix.myBook.viewmodel.SubscriptionViewModel

class SubscriptionDetailActivity : BaseActivity() {
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var viewModel: SubscriptionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model comes from a saved-state factory and must exist before selectItem is read
        // below.
        viewModel = ViewModelProvider(
            this, SavedStateViewModelProviderFactory(this) { SubscriptionViewModel() }
        )[SubscriptionViewModel::class.java]

        // A null selected item is tolerated: every row then falls back to an empty string and the
        // status to null.
        val selectMonthlyPanInfo = viewModel.selectItem
        val title =
            getString(R.string.personal_account_monthly_rental_package_status)
        val packageStatus =
            "${selectMonthlyPanInfo?.statusString ?: ""}"
        // Only CANCELED marks the status row with the warning colour; any other status, or none,
        // keeps it normal.
        val isCancel =
            selectMonthlyPanInfo?.status == com.ixvinix.myBook.compose.SubscriptionStatus.CANCELED
        val item1 = SubscriptionDetailData(
            title = title, content = packageStatus, isWarningColor = isCancel
        )

        val item2 = SubscriptionDetailData(
            title = getString(R.string.personal_account_amount),
            content = selectMonthlyPanInfo?.subscriptionFee?.let {
                // The fee is inserted as text into a localized format string, so a fee of 300
                // fills the placeholder with "300"; with no fee the row content is empty.
                String.format(
                    resources.getString(R.string.personal_account_subscription_fee),
                    "$it"
                )
            } ?: ""
        )

        // Only an ACTIVE subscription shows the next billing date; every other status, including
        // null, shows the end date instead.
        val item3 = if (selectMonthlyPanInfo?.status == SubscriptionStatus.ACTIVE) {
            SubscriptionDetailData(
                title = getString(R.string.personal_account_nextBillingDate),
                content = selectMonthlyPanInfo?.nextBillingDate ?: ""
            )
        } else {
            SubscriptionDetailData(
                title = getString(R.string.personal_account_subscription_expiry_date),
                content = selectMonthlyPanInfo?.subscriptionEndDate ?: ""
            )
        }

        val list: List<SubscriptionDetailData> = listOf(item1, item2, item3)

        // The state is built once, so the rows do not change if the selected item changes later.
        // onTabSelected ignores its Int and starts another instance of this same activity.
        val uiState: SubscriptionDetailUiState.CompleteState = SubscriptionDetailUiState.CompleteState(previousTitle = getString(
                                R.string.personal_account_my_eligibility
                            ), title = selectMonthlyPanInfo?.serviceName ?: "",
                            subscribeStatus = selectMonthlyPanInfo?.status,
                            onTabSelected = {
                                val intentActivity =
                                    Intent(
                                        this@SubscriptionDetailActivity,
                                        SubscriptionDetailActivity::class.java
                                    )
                                startActivity(intentActivity)
                            },
                            onBackPress = { finish() },
                            onUnsubscribe = { doUnsubscribe() },
                            onSubscribe = { goSubscribe() },
                            subscriptionsDetail = list
                        )

        setContent {
            SubscriptionDetailView(state = uiState)
        }
    }


    /**
     * CompleteState is the only state defined here.
     */
    sealed class SubscriptionDetailUiState {
        data class CompleteState(
            val previousTitle: String,
            val title: String,
            val subscribeStatus: SubscriptionStatus?,
            val onTabSelected: (Int) -> Unit,
            val onBackPress: () -> Unit,
            val onUnsubscribe: () -> Unit,
            val onSubscribe: () -> Unit,
            val subscriptionsDetail: List<SubscriptionDetailData>
        ) : SubscriptionDetailUiState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a progress dialog that may still be showing when the activity is torn down.
        mProgressDialog?.dismiss()
    }

    private fun doUnsubscribe() {
        if (isFinishing || isDestroyed) return
        val title: String = getString(R.string.personal_account_cancel_alert_title)
        val message: String = getString(R.string.personal_account_cancel_alert_message)
        val leftText: String = getString(R.string.alert_yes)
        val rightText: String = getString(R.string.alert_no)
        // The trailing block holds the actual unsubscribe work and the progress dialog.
        showRegularDialog(title, message, false, rightText, leftText, null) {
            val subscribeRepo: SubscribeRepo = SubscribeRepo.getInstance()
            showUnsubscribingDialog()
            // On either outcome the progress dialog is dismissed first. On success the selection
            // held by SubscribeRepo is cleared before closing. On failure the error dialog is
            // posted to the UI thread.
            viewModel.unSubscription { bool, msg ->
                dismissUnsubscribingDialog()
                if (bool) {
                    subscribeRepo.selectItem = null
                    finish()
                } else {
                    this.runOnUiThread { unsubscribeFail(msg) }
                }
            }
        }
    }

    private fun unsubscribeFail(message: String) {
        val title = getString(R.string.alert_cancel_subscribe_false)
        val msg = message
        // With no left button and no listener, the failure dialog offers only a close button.
        val leBtn = null
        val rbBtn = getString(R.string.alert_close)
        val listener = null
        showRegularDialog(title, msg, false, leBtn, rbBtn, listener) {}
    }

    private fun goSubscribe() {
        // custNo is appended with "&", so the configured page value must already contain a query
        // string.
        val setUrl: String = PropertiesModel.getPropertiesValue("MOMO_RENEW_SUBSCRIBE_PAGE") + "&custNo=" + AccountDataManager.getMomoCustNo()
        RedirectUtils().openBrowser(this, setUrl)
    }

    private fun showUnsubscribingDialog() {
        if (isFinishing || isDestroyed) return
        try {
            // The dialog is created lazily and reused until dismissUnsubscribingDialog clears the
            // reference.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog(ContextThemeWrapper(this, R.style.ProgressDialogTheme))
            }
            mProgressDialog!!.setMessage(getString(R.string.alert_unsubscribing))
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.show()
        } catch (e: Exception) {
            // A failure to show is logged and swallowed, and the unsubscribe request still goes
            // ahead without the dialog.
            LogUtils.e(this.javaClass.simpleName, e.message, e)
        }
    }

    private fun dismissUnsubscribingDialog() {
        if (mProgressDialog != null) {
            try {
                // The reference is cleared only if the dialog was showing, and exceptions from
                // dismiss are ignored.
                if (mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
            } catch (e: Exception) {

            }
        }
    }
}
