/*
 * Tab data is rebuilt from HomeCategoryRepo's stored categories and book map plus the book table,
 * while banners come from MomoBannerRepo; both are loaded on the IO dispatcher and published on
 * the main thread. refreshAll chains the steps: server updates first, then the tab rebuild and the
 * banner query for the selected tab, each awaited, then the unread check. The setters write
 * LiveData value and so must run on the main thread.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.bean.BookTypeData
import com.ixvinix.myBook.bean.CatagorySortType
import com.ixvinix.myBook.bean.SubBookTypeData
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.MomoBanner
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.repository.HomeCategoryRepo
import com.ixvinix.myBook.repository.IMomoBannerRepo
import com.ixvinix.myBook.repository.MomoBannerRepo
import com.ixvinix.myBook.repository.NotificationCenterRepository
import com.ixvinix.myBook.service.IBookCaseService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Home page: the category tabs with their book rows (from HomeCategoryRepo), the banners of the
 * selected tab, the download badge, login state and the unread-notification flag.
 */
class HomeViewModel(private val bookCaseService: IBookCaseService) : ViewModel() {

    private val homeCategoryRepo = HomeCategoryRepo.getInstance()
    private val momoBannerRepo: IMomoBannerRepo = MomoBannerRepo()

    private val _bookTypeList = MutableLiveData<List<BookTypeData>?>()
    val bookTypeList: LiveData<List<BookTypeData>?> = _bookTypeList

    private val _selectedTabIndex = MutableLiveData(0)
    val selectedTabIndex: LiveData<Int> = _selectedTabIndex

    /**
     * Read once at construction; later changes come only through setLogin.
     */
    private val _isLogin = MutableLiveData(AccountDataManager.isLogin())
    val isLogin: LiveData<Boolean> = _isLogin

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _hasUnreadNotification = MutableLiveData(false)
    val hasUnreadNotification: LiveData<Boolean> = _hasUnreadNotification

    /**
     * Null until the first network report.
     */
    private val _isOnLine = MutableLiveData<Boolean>()
    val isOnLine: LiveData<Boolean> = _isOnLine

    /**
     * Books waiting in the download zone.
     */
    val downloadBadge: LiveData<Int> = liveData {
        // Mirrors the service's LiveData for as long as downloadBadge is observed.
        emitSource(bookCaseService.getDownloadZoneBooksCount())
    }

    private val _banners = MutableStateFlow<List<MomoBanner>>(emptyList())
    val banners: StateFlow<List<MomoBanner>> = _banners

    fun setLogin(isLogin: Boolean) {
        _isLogin.value = isLogin
    }

    fun setOnLine(isOnLine: Boolean) {
        _isOnLine.value = isOnLine
    }

    fun setSelectedTabIndex(index: Int) {
        _selectedTabIndex.value = index
    }

    /**
     * Builds the tabs from the stored categories: each layer-1 category is a tab, and the layer-2
     * categories with its layerOneIndex are its rows, each holding the books the repository has
     * for its code (newest first), read from the book table so download states are current.
     */
    fun reloadBookTypeList(): Job =
        viewModelScope.launch {
            try {
                // On failure the error is logged and the previous list stays in place.
                _bookTypeList.value = withContext(Dispatchers.IO) { loadBookTypeList() }
            } catch (e: Exception) {
                LogUtils.e("HomeViewModel", "reloadBookTypeList failed: ${e.message}", e)
            }
        }

    private suspend fun loadBookTypeList(): List<BookTypeData> {
        // A null result is handled as no categories, giving an empty tab list.
        val categories = homeCategoryRepo.queryPO() ?: emptyList()
        val bookMap = homeCategoryRepo.bookMap
        val bookDao = MyBookDB.get().bookDao()
        // Categories without an order sort as if their order were 0.
        return categories.filter { it.layer == 1 }
            .sortedBy { it.order ?: 0 }
            .map { tab ->
                val rows = categories
                    .filter { it.layer == 2 && it.layerOneIndex == tab.layerOneIndex && it.categoryCode != null }
                    .sortedBy { it.order ?: 0 }
                    .map { row ->
                        val code = row.categoryCode!!
                        val deliverIds = bookMap[code]?.getBooksBySort(CatagorySortType.NEWEST) ?: emptyList()
                        val books = if (deliverIds.isEmpty()) {
                            emptyList()
                        } else {
                            // The rows from the book table are put back in the sorted id order:
                            // ids [b, a, c] with rows a, b, c yield b, a, c.
                            BookTransfer.poToVos(bookDao.query(deliverIds))
                                .sortedBy { deliverIds.indexOf(it.deliver_id) }
                        }
                        SubBookTypeData(row.categoryName ?: "", code, books.toMutableList())
                    }
                BookTypeData(tab.categoryName ?: "", rows)
            }
    }

    fun getBanners(bannerDisplayArea: MomoBannerRepo.BannerDisplayArea, toothPosition: Int?): Job =
        viewModelScope.launch {
            // A null result from the repository publishes an empty list.
            _banners.value = withContext(Dispatchers.IO) {
                momoBannerRepo.queryByDisplayArea(bannerDisplayArea, toothPosition)
            } ?: emptyList()
        }

    fun checkUnreadNotification() {
        // When logged out, the flag is cleared without asking the server.
        if (!AccountDataManager.isLogin()) {
            _hasUnreadNotification.value = false
            return
        }
        viewModelScope.launch {
            val summary = NotificationCenterRepository.getInstance().getNotificationSummary()
            // True when any summary detail has unread items; a null summary or details list gives
            // false.
            _hasUnreadNotification.value = summary?.details?.any { it.unreadCount > 0 } ?: false
        }
    }

    /**
     * Reloads categories, books and banners from the server, then rebuilds the tabs.
     */
    fun refreshAll() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // A failure in either update is logged, and the steps below still rebuild from
                // what is already stored.
                homeCategoryRepo.updateFromApi()
                momoBannerRepo.updateFromApi()
            } catch (e: Exception) {
                LogUtils.e("HomeViewModel", "refreshAll failed: ${e.message}", e)
            }
            reloadBookTypeList().join()
            // The selected tab index is passed as the toothPosition of the home banner query.
            getBanners(MomoBannerRepo.BannerDisplayArea.HOME, _selectedTabIndex.value).join()
            // This launches its own coroutine and is not awaited, so isLoading can turn false
            // before the unread flag is set.
            checkUnreadNotification()
            _isLoading.value = false
        }
    }

    fun trackBookCoverClick(
        deliverId: String,
        categoryCode: String,
        categoryName: String,
        screenName: String
    ) {
        viewModelScope.launch {
            val title = withContext(Dispatchers.IO) {
                // A deliverId missing from the book table gives a null title, which is still sent.
                MyBookDB.get().bookDao().query(deliverId)?.title
            }
            MomoAnalyticsUtil.clickBookCover(deliverId, title, screenName, categoryCode, categoryName, null)
        }
    }
}
