/*
 * Pages keyword search results for selection books, using item offsets as keys. Each load asks the
 * repo for loadSize items starting at the offset, with the given search type, keyword and
 * adult-content flag. A null result counts as an empty list, and any exception becomes
 * LoadResult.Error.
 */
package com.ixvinix.myBook.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixvinix.myBook.repository.BookSelectRepo
import com.ixvinix.mybook.api.bean.Ebook
import com.ixvinix.mybook.api.bean.GetSelectionBookByKeywordRequest

class SelectionBookPagingSource(
    private val repo: BookSelectRepo,
    private val searchType: String,
    private val keyword: String,
    private val showAdult: Boolean
) : PagingSource<Int, Ebook>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Ebook> {
        val offset = params.key ?: 0
        // The request length follows loadSize, so the initial load can be larger than later pages.
        val limit = params.loadSize

        return try {
            val result = repo.searchSelectionBookByKeyword(
                GetSelectionBookByKeywordRequest(
                    searchType = searchType,
                    keyword = keyword,
                    showAdult = showAdult,
                    startIndex = offset,
                    length = limit
                )
            )
            val books = result?.ebooks ?: emptyList()

            LoadResult.Page(
                data = books,
                prevKey = if (offset == 0) null else (offset - limit).coerceAtLeast(0),
                nextKey = if (books.isEmpty()) null else offset + limit
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Ebook>): Int? {
        // With no anchor position, the refresh starts again from the default offset 0.
        val anchorPosition = state.anchorPosition ?: return null
        // Keys are item offsets, so neighbouring keys are shifted by a whole page.
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(state.config.pageSize)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(state.config.pageSize)
    }
}
