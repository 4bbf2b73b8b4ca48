/*
 * Hosts the Compose login screen inside a fragment, feeding it the host activity's current tab
 * title and a click handler. Login is started through HomeActivity only when the device is online;
 * otherwise a no-network dialog appears. A screen-view analytics event fires on resume and
 * whenever the fragment becomes visible again.
 */
package com.ixvinix.myBook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.LoginView
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.foundation.ext.isOnline

class LoginFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Recomposes LoginView whenever the activity's tab title state changes; the cast
                // requires the host to be HomeActivity.
                val currentSelectTabTitle by (activity as HomeActivity).currentSelectTabTitle.collectAsState()
                LoginView(
                    LoginUiState.CompleteState(
                        mainTitle = currentSelectTabTitle,
                        onLoginBtnClick = this@LoginFragment::onLoginBtnClick,
                    ),
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        fragmentOnResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not trigger onResume, so becoming visible reports the
        // screen view here as well.
        if (!hidden) fragmentOnResume()
    }

    fun fragmentOnResume() {
        MomoAnalyticsUtil.screenView(getString(R.string.login_title))
    }

    private fun onLoginBtnClick() {
        if (isOnline()) {
            (activity as HomeActivity).login()
        } else {
            // The empty trailing lambda means closing the dialog takes no further action.
            showRegularDialog(
                getString(R.string.momobook_no_network),
                getString(R.string.momobook_no_network_message),
            ) {}
        }
    }

    sealed class LoginUiState {
        data class CompleteState(
            val mainTitle: String,
            val onLoginBtnClick: () -> Unit,
        ) : LoginUiState()
    }
}
