/*
 * Renders the home screen through a ComposeView, reading banners, the selected tab and several
 * LiveData fields from an activity-scoped HomeViewModel. It shows HomeView or NoNetworkView
 * depending on a debounced online flag. User actions come back from HomeView as an ActionType plus
 * an optional param, and toActionPage routes them to activities, a login dialog, analytics or book
 * clicks. When the view is created, the fragment requests the home banners for tab 0. It calls
 * refreshAll only if no book type list has been loaded yet. Every resume or un-hide runs
 * fragmentOnResume, and connectivity changes arrive through doNetworkStatusChanged.
 */
package com.ixvinix.myBook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import com.ixvinix.myBook.R
import com.ixvinix.myBook.activity.CategoryDetailActivity
import com.ixvinix.myBook.activity.DeleteBookActivity
import com.ixvinix.myBook.activity.DownloadPageActivity
import com.ixvinix.myBook.activity.NotificationCenterActivity
import com.ixvinix.myBook.activity.SearchActivity
import com.ixvinix.myBook.bean.BookTypeData
import com.ixvinix.myBook.compose.ActionType
import com.ixvinix.myBook.compose.HomeView
import com.ixvinix.myBook.compose.NoNetworkView
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.data.entity.MomoBanner
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.repository.MomoBannerRepo
import com.ixvinix.myBook.service.BookCaseService
import com.ixvinix.myBook.viewmodel.HomeViewModel
import com.ixvinix.myBook.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.debounce

class HomeFragment : BaseFragment() {

    /**
     * Has a single subclass. Banners and the tab index are passed as plain snapshots taken at
     * composition time, while the LiveData fields are handed to HomeView to observe itself.
     */
    sealed class HomeUiState {
        data class CompleteState(
            val bookTypeList: LiveData<List<BookTypeData>?>,
            val banners: List<MomoBanner>,
            val selectedTabIndex: Int,
            val onTabSelected: (Int) -> Unit,
            val onRefresh: () -> Unit,
            val isLogin: LiveData<Boolean>,
            val downloadBadge: LiveData<Int>,
            val isLoading: LiveData<Boolean>,
            val hasUnreadNotification: LiveData<Boolean>,
        ) : HomeUiState()
    }

    /**
     * The ViewModel is scoped to the activity, so this factory runs only when the activity's store
     * has no HomeViewModel yet. Every later view of this fragment reuses the same instance and its
     * loaded data.
     */
    private val viewModel: HomeViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return HomeViewModel(
                    BookCaseService(requireActivity())
                ) as T
            }
        }
    }

    /**
     * Shared with the host activity and read only for its pageIntent, which can ask this screen to
     * open a page.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels()

    // Companion object to hold constants
    companion object {
        // Intent extra key whose value, if it is an ActionType, is dispatched once through
        // toActionPage.
        const val HOME_SPECIFIC_PAGE = "home_specific_page"
    }

    /**
     * When fragments are switched with hide/show, onResume does not run as the fragment becomes
     * visible again. Un-hiding therefore triggers the same refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.d("BOOK_DEBUG", "HomeFragment.onHiddenChanged: hidden=$hidden")
        if (!hidden) {
            fragmentOnResume()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("BOOK_DEBUG", "HomeFragment.onResume")
        fragmentOnResume()
    }

    /**
     * 在 Fragment 從背景進入前景時,需要重新檢查是否登入中,並更新 bookCase 書籍資料
     */
    fun fragmentOnResume() {
        LogUtils.d(
            "BOOK_DEBUG",
            "HomeFragment.fragmentOnResume, bookTypeList.value=${viewModel.bookTypeList.value?.size}"
        )
        // Runs on every return to the foreground. It reloads the lists, re-reads the login flag
        // from AccountDataManager, checks unread notifications and logs a screen view.
        viewModel.reloadBookTypeList()
        viewModel.setLogin(AccountDataManager.isLogin()) // 更新登入狀態
        viewModel.checkUnreadNotification() // 取得未讀通知數據
        MomoAnalyticsUtil.screenView(getString(R.string.home_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.d(
            "BOOK_DEBUG",
            "HomeFragment.onViewCreated, bookTypeList.value=${viewModel.bookTypeList.value?.size}"
        )
        // Banners are always requested for tab 0 here, whatever tab was last selected.
        viewModel.getBanners(MomoBannerRepo.BannerDisplayArea.HOME, 0)
        // A null list means nothing has been loaded into the activity-scoped ViewModel. When a
        // list is already present, recreating the view does not refetch everything.
        if (viewModel.bookTypeList.value == null) {
            viewModel.refreshAll()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 取得 ComposeView
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            val banners by viewModel.banners.collectAsState()
            // A null tab index falls back to 0 both here and in the state passed to HomeView.
            val selectedTabIndex by viewModel.selectedTabIndex.observeAsState(0)
            val isOnline = remember { mutableStateOf(true) }

            selectedTabIndex.let {
                // Keyed on the index, so the tab analytics event fires on first composition and
                // again each time the index changes. The tab name is taken from R.array.tabs at
                // that position.
                LaunchedEffect(selectedTabIndex) {
                    MomoAnalyticsUtil.clickCategoryTab(
                        requireContext().resources.getStringArray(R.array.tabs).elementAt(it ?: 0),
                        getString(R.string.home_title)
                    )
                }
            }
            // Keyed on Unit, so it is collected once per composition lifetime. With a 300 ms
            // debounce, a flip to false followed by true 100 ms later never reaches the UI. The
            // screen also stays on HomeView until the first value passes through.
            LaunchedEffect(Unit) {
                viewModel.isOnLine
                    .asFlow()
                    .debounce(300L)
                    .collect {
                        isOnline.value = it
                    }
            }

            // Only the online flag decides between the full home view and the offline placeholder.
            if (isOnline.value) {
                HomeView(
                    state = HomeUiState.CompleteState(
                        bookTypeList = viewModel.bookTypeList,
                        banners = banners,
                        selectedTabIndex = selectedTabIndex ?: 0,
                        onTabSelected = { tabIndex ->
                            viewModel.setSelectedTabIndex(tabIndex)
                            viewModel.getBanners(MomoBannerRepo.BannerDisplayArea.HOME, selectedTabIndex)
                        },

                        onRefresh = { viewModel.refreshAll() },

                        isLogin = viewModel.isLogin,
                        downloadBadge = viewModel.downloadBadge,
                        isLoading = viewModel.isLoading,
                        hasUnreadNotification = viewModel.hasUnreadNotification,
                    ),
                    onClick = { actionType, param -> toActionPage(actionType, param) },
                )
            } else {
                NoNetworkView(getString(R.string.home_title))
            }

            // The extra is removed after reading, so later recompositions with the same intent do
            // not reopen the page. A value that is not an ActionType is removed but ignored.
            mainViewModel.pageIntent.observeAsState().value?.apply {
                getSerializableExtra(HOME_SPECIFIC_PAGE).let {
                    val type = it as? ActionType
                    removeExtra(HOME_SPECIFIC_PAGE)
                    type?.let { actionType ->
                        toActionPage(actionType)
                    }
                }
            }
        }
        return composeView
    }

    /**
     * The type of param depends on the action: a MomoBanner for BANNER, a Pair(code, name) for
     * category detail, a Triple for book detail, and nothing for the other actions.
     */
    private fun toActionPage(actionType: ActionType, param: Any? = null) {
        when (actionType) {
            ActionType.SEARCH -> {
                startActivity(Intent(requireContext(), SearchActivity::class.java))
            }

            ActionType.BANNER -> {
                (param as? MomoBanner)?.apply {
                    // toothPosition is used as an index into the loaded book type list to report a
                    // book type. It yields null when the list is not loaded or the index is out of
                    // range.
                    MomoAnalyticsUtil.clickBanner(
                        this.bannerName ?: "",
                        this.openType,
                        this.bannerUrl,
                        this.toothPosition?.toInt()?.let {
                            viewModel.bookTypeList.value?.getOrNull(it)?.bookType
                        },
                        getString(R.string.home_title)
                    )

                    // Only openType 1 with a non-null deliverID opens a book. The other types go
                    // no further than the analytics call.
                    when (openType) {
                        0 -> {}

                        1 -> {
                            deliverID?.let {
                                onBookUIUtilClickListener.onBookClick(
                                    it,
                                    getString(R.string.home_title)
                                )
                            }
                        }

                        else -> {}
                    }
                }
            }

            ActionType.CATAGORY_DETIAl -> {
                // The analytics call receives the name then the code. The activity gets the code
                // as categoryCode and the name as both categoryName and bookTitle.
                MomoAnalyticsUtil.clickCategoryNav((param as Pair<String, String>).second,
                    param.first)
                startActivity(Intent(context, CategoryDetailActivity::class.java).apply {
                    putExtra("categoryCode", param.first)
                    putExtra("categoryName", param.second)
                    putExtra("bookTitle", param.second)
                })
            }

            ActionType.BOOK_DETAIL -> {
                (param as Triple<String, String, String>).let {
                    // 添加埋點
                    viewModel.trackBookCoverClick(
                        it.first, it.second, it.third,
                        getString(R.string.home_title)
                    )
                    // The first element of the Triple is sent both to the tracking call and to
                    // onBookClick.
                    onBookUIUtilClickListener.onBookClick(
                        it.first,
                        getString(R.string.home_title)
                    )
                }
            }

            ActionType.DOWNLOAD -> {
                startActivity(Intent(requireContext(), DownloadPageActivity::class.java))
            }

            ActionType.DELETE -> {
                startActivity(Intent(requireContext(), DeleteBookActivity::class.java))
            }

            ActionType.NOTIFICATION_CENTER -> {
                MomoAnalyticsUtil.clickPushIcon()
                // The notification center requires login. Otherwise a dialog offers to log in
                // later (which does nothing) or to open LoginPageActivity now.
                if (AccountDataManager.isLogin()) {
                    startActivity(Intent(requireContext(),
                        NotificationCenterActivity::class.java))
                } else {
                    showRegularDialog(getString(R.string.notification_center_please_login_title),
                        getString(R.string.notification_center_please_login_message),
                        false,
                        getString(R.string.login_later), getString(R.string.login_now), {},
                        {
                            startActivity(Intent(requireContext(), LoginPageActivity::class.java))
                        })
                }
            }
        }
    }

    /**
     * action is not used. Any non-null deliverId reloads the book type lists.
     */
    fun onUpdateDownloadBooks(
        action: String,
        deliverId: String?,
    ) {
        if (deliverId != null) {
            viewModel.reloadBookTypeList()
        }
    }

    override fun doNetworkStatusChanged(isOnline: Boolean) {
        // A null previous value counts as true. A refresh therefore happens only on a move from a
        // recorded false to true: previous false with new true refreshes, while previous null or
        // true with new true does not.
        val isFirstOpen = viewModel.isOnLine.value ?: true
        viewModel.setOnLine(isOnline)
        if (isOnline && isFirstOpen.not()) {
            viewModel.refreshAll()
        }
    }
}
