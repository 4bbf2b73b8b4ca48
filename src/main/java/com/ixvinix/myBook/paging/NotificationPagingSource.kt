/*
 * Pages notifications of one type from the API, using zero-based page indices as keys. Each
 * request sends the auth token, the type, the page index and a page size capped at
 * DEFAULT_PAGE_SIZE. Any exception becomes LoadResult.Error.
 */
package com.ixvinix.myBook.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.mybook.api.bean.NotificationData
import com.ixvinix.mybook.api.success

class NotificationPagingSource(
    private val notificationType: String
) : PagingSource<Int, NotificationData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NotificationData> {
        val cursorPage = params.key ?: 0
        // For example, an initial load size of 30 is cut to 10. Keys count pages, so the size must
        // stay the same from page to page.
        val pageSize = params.loadSize.coerceAtMost(DEFAULT_PAGE_SIZE) // 這邊去控制pageSize最大10筆

        return try {
            val response = Api.apis?.getNotificationList(
                AccountDataManager.authToken, notificationType, cursorPage, pageSize
            )?.success

            val resultData = response?.resultData
            val details = resultData?.details.orEmpty()
            // When the response is null, this gives an empty page with totalPages 0, so nextKey
            // below is null and paging stops.
            val totalPages = resultData?.totalPages ?: 0

            LoadResult.Page(
                data = details,
                prevKey = if (cursorPage == 0) null else cursorPage - 1,
                nextKey = if (cursorPage < totalPages - 1 && details.size >= pageSize) cursorPage + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, NotificationData>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        // The refresh key is the anchor page's index, taken from a neighbour key: prevKey + 1, or
        // else nextKey - 1.
        return state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
    }

    companion object {
        /**
         * The page size cap applied in load.
         */
        private const val DEFAULT_PAGE_SIZE = 10
        /**
         * Values for notificationType.
         */
        const val TYPE_ALL = "ALL"
        const val TYPE_PROMO = "PROMO"
        const val TYPE_SYSTEM = "SYSTEM"
    }
}
