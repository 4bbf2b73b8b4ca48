/*
 * Fetches the other-section data of a book profile from the delivery web API, publishes it to the
 * view model and then caches it in the repository.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.api.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ExternalBookProfileActivityViewModel.downloadBookProfileOthers(
    deliverId: String,
    token: String,
    coverIndex: Int
) {
    val apiService = Api.getDeliverWeb() ?: return
    val bookProfileOthersResponse = apiService.contentProfileOther(deliverId, token, coverIndex)
    // If there is no API service or no successful response, the function returns early and leaves
    // the loading view unchanged.
    val bookProfileOthers = bookProfileOthersResponse?.success ?: return

    // The LiveData values are set on the main thread, and the repository write runs after that,
    // back on the caller's context.
    withContext(Dispatchers.Main) {
        _isShowLoadingView.value = false
        jsonBookProfileOthers.value = bookProfileOthers
    }
    bookProfileOthersRepo.putBookProfileOthers(
        deliverId,
        bookProfileOthers
    )
}
