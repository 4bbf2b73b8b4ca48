/*
 * Shows a subscription list screen in Compose by bundling view model LiveData and callbacks into
 * one UI state object passed to SubscriptionView. onCreate builds that state, starts observing the
 * loading flag that drives a progress dialog, then sets the content. onResume calls
 * getSubscriptionList each time the screen comes to the foreground. Picking a tab records the item
 * in the view model before starting the detail activity.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.ixvinix.myBook.R
import com.ixvinix.myBook.compose.SubscriptionItem
import com.ixvinix.myBook.compose.SubscriptionView
import com.ixvinix.myBook.compose.common.GlobalSystemBarPadding
import com.ixvinix.myBook.viewmodel.SubscriptionViewModel
import com.ixvinix.mybook.api.bean.SubscribeService

class SubscriptionActivity : BaseActivity() {
    /**
     * The AndroidViewModelFactory supplies the Application to the view model.
     */
    private val viewModel: SubscriptionViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }

    sealed class SubscriptionUiState {
        data class CompleteState(
            val onTabSelected: (SubscriptionItem) -> Unit,
            val onBackPress: () -> Unit,
            val redeemService: LiveData<List<SubscribeService>>,
            val monthlyService: LiveData<List<SubscribeService>>,
            val isGetSubscriptionLoading: LiveData<Boolean>,
        ) : SubscriptionUiState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The state holds LiveData references rather than current values, so SubscriptionView can
        // follow later updates without this object being rebuilt.
        val uiState = SubscriptionUiState.CompleteState(
            onTabSelected = {
                viewModel.selectItem(it)
                startActivity(Intent(this, SubscriptionDetailActivity::class.java))
            },
            onBackPress = {
                finish()
            },
            redeemService = viewModel.redeemService,
            monthlyService = viewModel.monthlyService,
            isGetSubscriptionLoading = viewModel.isGetSubscriptionLoading
        )

        observeViewModel()

        setContent {
            GlobalSystemBarPadding {
                SubscriptionView(uiState)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the list is requested again after returning from the
        // detail screen.
        viewModel.getSubscriptionList()
    }

    private fun observeViewModel() {

        // The comparison with true treats a null value as not loading, so the dialog is dismissed.
        viewModel.isGetSubscriptionLoading.observe(this) { isLoading ->
            if (isLoading == true)
                showProgressDialog(getString(R.string.loading))
            else
                dismissProgressDialog()
        }
    }
}
