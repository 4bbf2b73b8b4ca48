/*
 * Exposes a paged list of ebooks for the select-zone search that rebuilds whenever the
 * adult-content flag or the keyword changes. The flag starts null, so no pages load until
 * getAdultFlag sets it. Each new pair cancels the previous Pager's flow and builds a fresh
 * SelectionBookPagingSource, and cachedIn shares the loaded pages for the ViewModel's lifetime.
 */
package com.ixvinix.myBook.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixvinix.myBook.paging.SelectionBookPagingSource
import com.ixvinix.myBook.repository.BookSelectRepo
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.mybook.api.bean.Ebook
import com.ixvinix.mybook.api.bean.SearchType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class BookSelectionSearchViewModel(
    private val repo: BookSelectRepo = BookSelectRepo.getInstance()
) : ViewModel() {

    /**
     * Null means the flag is not yet known.
     */
    internal val _isShowAdult = MutableStateFlow<Boolean?>(null)
    private val _searchKeyword = MutableStateFlow("")


    /**
     * The keyword starts empty, so the first load searches with "" once the flag arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingFlow: Flow<PagingData<Ebook>> =
        combine(
            _isShowAdult.filterNotNull(),
            _searchKeyword
        ) { isShowAdult, searchKeyword ->
            Pair(isShowAdult, searchKeyword)
        }.transformLatest { (isShowAdult, searchKeyword) ->
            emitAll(
                Pager(
                    config = PagingConfig(pageSize = 50),
                    pagingSourceFactory = {
                        SelectionBookPagingSource(
                            repo,
                            SearchType.SELECT_ZONE.value,
                            searchKeyword,
                            isShowAdult
                        )
                    }
                ).flow
            )
        }.cachedIn(viewModelScope)

    fun getAdultFlag(context: Context) {
        // Runs in viewModelScope, so clearing the ViewModel cancels it before the flag is set.
        viewModelScope.launch {
            _isShowAdult.value = AdultUtils.isShowAdultContent(context)
        }
    }

    fun setSearchKeyword(keyword: String) {
        // An equal keyword emits nothing, because StateFlow skips equal values, so no reload
        // happens.
        _searchKeyword.value = keyword
    }
}
