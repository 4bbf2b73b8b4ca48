/*
 * Wraps the book-selection API behind one shared repository. Each method reads the current auth
 * token, calls the shared Api.apis client and turns its ApiResponse into a plain result. A Success
 * gives the inner result data. A Failure, a network error or a missing client (Api.apis being
 * null) gives null or an empty page. Only the keyword search throws, and only on Failure.
 * getCategoryTitleList also saves the tabs it builds on the shared instance.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.bean.SelectedBookCategory
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.ActionDetail
import com.ixvinix.mybook.api.bean.AddBookToShelfRequest
import com.ixvinix.mybook.api.bean.AddBookToShelfResponse
import com.ixvinix.mybook.api.bean.CheckUserPermissionDetailRequest
import com.ixvinix.mybook.api.bean.Ebook
import com.ixvinix.mybook.api.bean.EbooksByCategoryRequest
import com.ixvinix.mybook.api.bean.GetContentProfileRequest
import com.ixvinix.mybook.api.bean.GetSelectionBookByKeywordRequest
import com.ixvinix.mybook.api.bean.SelectionBookByKeywordData
import com.ixvinix.mybook.api.bean.checkUserPermissionResultData

class BookSelectRepo : IBookSelectRepo {

    companion object {
        @Volatile private var instance: BookSelectRepo? = null

        fun getInstance(): BookSelectRepo =
            instance ?: synchronized(this) {
                // The second null check inside the lock covers a thread that waited while another
                // thread created the instance.
                instance ?: BookSelectRepo().also { instance = it }
            }
    }

    /**
     * Read on each access, so every call sends the current token; the keyword search and
     * permission check also read the token on each call.
     */
    val authorization get() = AccountDataManager.getAuthToken()
    /**
     * Set only by getCategoryTitleList, and only on Success. It stays empty until then and keeps
     * its old value when later calls fail.
     */
    var tabCategoryMap: List<SelectedBookCategory> = emptyList()

    suspend fun getCategoryTitleList(actionCode: String): List<SelectedBookCategory>? =
        when (val res = Api.apis?.getCategoryTitleList(authorization, actionCode)) {
            is ApiResponse.Success -> {
                // Only second-layer categories that carry a code become tabs
                val list = res.data?.resultData?.category
                    ?.filter { it.layer == 2 && it.categoryCode != null }
                    ?.map { SelectedBookCategory(it.categoryName, requireNotNull(it.categoryCode)) }
                    ?: emptyList()

                list.also {
                    // Writes to the singleton rather than to this object, so the shared tab list
                    // is updated even if this repo was built directly. An empty filtered list also
                    // replaces the old tabs.
                    BookSelectRepo.getInstance().tabCategoryMap = it
                }
            }
            is ApiResponse.Failure -> null
            // NetworkError and a null client give the same null as Failure, so callers cannot tell
            // the causes apart.
            ApiResponse.NetworkError -> null
            null -> null
        }

    data class PagingResult<T>(val books: List<T>, val hasNextPage: Boolean)

    suspend fun pagingLoadMore(
        categoryCode: String,
        page: Int,
        pageSize: Int
    ): PagingResult<Ebook> {
        /**
         * Pages are zero-based: page 2 with pageSize 20 starts at offset 40.
         */
        val startIndex = page * pageSize
        /**
         * The adult-content flag is read from app settings on every request, so a changed setting
         * applies from the next page.
         */
        val requestBody = EbooksByCategoryRequest(categoryCode, pageSize, startIndex, AdultUtils.isShowAdultContent(
            CoreApplication.coreApplicationContext))
        val result = Api.apis?.queryCategoryBookList(authorization, requestBody)

        return when (result) {
            is ApiResponse.Success -> {
                // Only the first category group in the response is read, and a missing group gives
                // an empty page. With pageSize 20, exactly 20 books reports a next page even when
                // no more exist, so the next call returns an empty page with false.
                val books: List<Ebook> =
                    result.data?.resultData?.categorysEBooks?.firstOrNull()?.ebooks ?: emptyList()
                // A full page means more pages may follow
                PagingResult(books, books.size == pageSize)
            }
            else -> PagingResult(emptyList(), false)
        }
    }

    suspend fun searchSelectionBookByKeyword(body: GetSelectionBookByKeywordRequest): SelectionBookByKeywordData? {
        val authToken = AccountDataManager.getAuthToken()
        val res = Api.apis?.searchSelectionBook(authToken, body)
        // Failure throws with the server message, so callers must catch it. NetworkError and a
        // missing client return null instead.
        return when (res) {
            is ApiResponse.Success -> res.data?.resultData
            is ApiResponse.Failure -> throw Exception("API Error: ${res.responseMessage}")
            else -> null
        }
    }

    /**
     * Returns null on any failed call and also on Success when data or ebooks is absent.
     */
    suspend fun getBookSelectedHistory(actionCode: String): List<Ebook>? =
        when (val res = Api.apis?.bookSelectedHistory(authorization, actionCode)) {
            is ApiResponse.Success -> res.data?.resultData?.ebooks
            is ApiResponse.Failure -> null
            ApiResponse.NetworkError -> null
            null -> null
        }

    suspend fun getCheckUserPermission(): checkUserPermissionResultData? {
        val authToken = AccountDataManager.getAuthToken()
        return when (val response = Api.apis?.checkUserPermission(authToken)) {
            is ApiResponse.Success -> response.data?.resultData
            is ApiResponse.Failure -> null
            ApiResponse.NetworkError -> null
            null -> null
        }
    }

    /**
     * The permission type is sent as the request body, and only the action detail is returned.
     */
    suspend fun getCheckUserPermissionDetail(permissionType: String): ActionDetail? {
        val requestBody = CheckUserPermissionDetailRequest(permissionType)
        val response = Api.apis?.checkUserPermissionDetail(authorization, requestBody)
        return when (response) {
            is ApiResponse.Success -> response.data?.resultData?.actionDetail
            is ApiResponse.Failure -> null
            ApiResponse.NetworkError -> null
            null -> null
        }
    }

    /**
     * Looks up one book by deliverId and returns null when the call fails or the ebook is absent.
     */
    suspend fun getContentProfile(deliverId: String): Ebook? {
        val requestBody = GetContentProfileRequest(deliverId)
        val response = Api.apis?.getContentProfile(authorization, requestBody)
        return when (response) {
            is ApiResponse.Success -> response.data?.resultData?.ebook
            is ApiResponse.Failure -> null
            ApiResponse.NetworkError -> null
            null -> null
        }
    }

    /**
     * Returns the whole response data rather than an inner result field.
     */
    suspend fun addBookToShelf(addBookToShelfRequest: AddBookToShelfRequest): AddBookToShelfResponse? {
        val res = Api.apis?.addBookToShelf(authorization, addBookToShelfRequest)
        return when (res) {
            is ApiResponse.Success -> res.data
            is ApiResponse.Failure -> null
            ApiResponse.NetworkError -> null
            null -> null
        }
    }
}
