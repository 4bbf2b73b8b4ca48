/*
 * Holds the state for a book selection screen: category titles and a header pair are loaded
 * through BookSelectRepo into LiveData, and each category code gets its own paged book stream.
 * updateBooksPagerByCategoryCode builds one Pager flow per code, caches it in viewModelScope and
 * publishes it into a StateFlow for that code. getBooksPagerFlow returns that StateFlow to
 * observers, creating a null-valued one if they ask before it is initialised. BookPagingSource
 * maps zero-based page keys to repository calls.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.ixvinix.myBook.bean.SelectedBookCategory
import com.ixvinix.myBook.repository.BookSelectRepo
import com.ixvinix.mybook.api.bean.Ebook
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BookSelectionViewModel : ViewModel() {

    private val _bookTypeNameList = MutableLiveData<List<SelectedBookCategory>>()
    val bookTypeNameList: LiveData<List<SelectedBookCategory>> get() = _bookTypeNameList

    private val _headerInfo = MutableLiveData<Pair<Int, String>>()
    val headerInfo: LiveData<Pair<Int, String>> get() = _headerInfo

    /**
     * iniBookSelectData reads this field, so it must be set before that call;
     * queryGetCheckUserPermissionDetail takes its own parameter instead.
     */
    var actionCode: String = ""

    // key=cateCode
    private val pagerFlowMap = mutableMapOf<String, Flow<PagingData<Ebook>>>()
    /**
     * Each StateFlow starts at null and later holds the cached flow from pagerFlowMap, so
     * observers can subscribe before the pager exists.
     */
    private val _currentBooksPagerMap =
        mutableMapOf<String, MutableStateFlow<Flow<PagingData<Ebook>>?>>()


    fun iniBookSelectData() {
        viewModelScope.launch {
            val temp = BookSelectRepo()
                .getCategoryTitleList(actionCode)
            _bookTypeNameList.value = temp
        }
    }

    fun queryGetCheckUserPermissionDetail(actionCode: String) {
        viewModelScope.launch {
            try {
                val temp = BookSelectRepo.getInstance().getCheckUserPermissionDetail(
                    actionCode
                )
                temp?.let {
                    // The header pair is (availableQuantity, actionEndDate); a null result leaves
                    // the previous header unchanged.
                    _headerInfo.value =
                        Pair(
                            it.availableQuantity,
                            it.actionEndDate
                        )
                }

            } catch (e: Exception) {
                // Failures are only printed, so headerInfo keeps its last value.
                e.printStackTrace()
            }
        }

    }

    fun getBooksPager(categoryCode: String): Flow<PagingData<Ebook>> =
        Pager(
            config = PagingConfig(
                pageSize = 90,
                enablePlaceholders = false,
                initialLoadSize = 90
            ),
            pagingSourceFactory = {
                BookPagingSource(
                    categoryCode,
                    BookSelectRepo.getInstance()
                )
            }
        ).flow

    fun initBooksPager(categoryCodeList: List<String>) {
        for (categoryCodeItem in categoryCodeList) {
            updateBooksPagerByCategoryCode(categoryCodeItem)
        }
    }

    fun updateBooksPagerByCategoryCode(categoryCode: String) {
        // The pager is built only once per code, so repeated calls reuse the same cached flow
        // rather than restarting paging.
        if (!pagerFlowMap.containsKey(categoryCode)) {
            pagerFlowMap[categoryCode] = getBooksPager(categoryCode)
                .cachedIn(viewModelScope)
        }
        if (!_currentBooksPagerMap.containsKey(categoryCode)) {
            _currentBooksPagerMap[categoryCode] = MutableStateFlow(null)
        }
        // Assigning the same flow instance again does not make the StateFlow emit, because
        // StateFlow skips equal values.
        _currentBooksPagerMap[categoryCode]?.apply {
            value = pagerFlowMap[categoryCode]
        }
    }

    fun getBooksPagerFlow(categoryCode: String): StateFlow<Flow<PagingData<Ebook>>?> =
        _currentBooksPagerMap.getOrPut(categoryCode) {
            MutableStateFlow(null)
        }

    class BookPagingSource(
        private val categoryCode: String,
        private val repository: BookSelectRepo
    ) : PagingSource<Int, Ebook>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Ebook> = try {
            // Paging starts at page 0. For example, key 2 gives prevKey 1, and nextKey 3 if books
            // came back.
            val currentPage = params.key ?: 0
            val response = repository.pagingLoadMore(
                categoryCode,
                currentPage,
                params.loadSize
            )

            LoadResult.Page(
                data = response.books,
                prevKey = if (currentPage == 0) null else currentPage - 1,
                nextKey = if (response.books.isNotEmpty())
                    currentPage + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

        override fun getRefreshKey(state: PagingState<Int, Ebook>): Int? {
            // Takes the page nearest the anchor and returns its prevKey plus 1, or its nextKey
            // minus 1 on the first page, where prevKey is null.
            return state.anchorPosition?.let { anchor ->
                state.closestPageToPosition(anchor)?.prevKey?.plus(1)
                    ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
            }
        }
    }
}
