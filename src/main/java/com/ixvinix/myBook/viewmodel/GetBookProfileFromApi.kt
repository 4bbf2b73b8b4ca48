/*
 * Loads a book profile from the API, adjusts its cover image and saves it together with its
 * articles. When the screen was opened from any of the listed sources and the original id is a
 * trial id, the same profile is also saved under that id. The result is always posted as an
 * API-sourced result, even when the response is null.
 */
package com.ixvinix.myBook.viewmodel

import com.ixvinix.myBook.core.api.BookProfileRequest
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.chain.ApiBookProfileProvider
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.entity.CompleteArticle

internal suspend fun ExternalBookProfileActivityViewModel.getBookProfileFromApi(
    deliverId: String,
    isIntentSourceFromRecommend: Boolean,
    isIntentSourceFromSearch: Boolean,
    isIntentSourceFromSearchLocal: Boolean,
    isIntentSourceSimpleBookStore: Boolean,
    isIntentSourceFromMonthlyService: Boolean,
    originalDeliverId: String?
) {

    val apiBookProfileProvider = ApiBookProfileProvider(null)
    val profileRequest = BookProfileRequest(deliverId, "0").apply {
        // The delivery URL property gets a trailing slash, and the not-null assertion makes a
        // missing property throw.
        baseUrl = PropertiesModel.getPropertiesValue("DELIVERY_URL")!! + "/"
    }

    val bookProfileResponse = apiBookProfileProvider.getBookProfile(profileRequest)

    bookProfileResponse?.let { bookProfile ->
        val selectCoverList = bookProfile.coverList
        // The cover is replaced only when there are at least five covers. The index is one-based,
        // so a bookCoverWidthIndex of 3 picks the third cover.
        if(selectCoverList?.size?:0 >= 5) {
            bookProfile.coverImg = selectCoverList?.get(
                DisplayUtil.bookCoverWidthIndex - 1)?.imgUrl
        }
        val articles = bookProfile.bookArticles
        var completeArticleBean: CompleteArticle? = null
        // A CompleteArticle is built only when articles are present; otherwise null is saved
        // alongside the profile.
        articles?.let {
            completeArticleBean =
                CompleteArticle(bookProfile.deliverId!!, it)
        }
        insertOrUpdateBookProfile(bookProfile, completeArticleBean)

        if (isIntentSourceFromRecommend || isIntentSourceFromSearch ||
            isIntentSourceFromSearchLocal || isIntentSourceSimpleBookStore ||
            isIntentSourceFromMonthlyService) {
            originalDeliverId?.takeIf {
                BookBodyType.isTrial(it)
            }?.let {
                // The deliverId is swapped to the trial id for a second save and then restored, so
                // the posted profile keeps the requested id.
                bookProfile.deliverId = it
                insertOrUpdateBookProfile(bookProfile, completeArticleBean)
                bookProfile.deliverId = deliverId
            }
        }
    }

    bookProfileResponse?.let {
        // The data source is set after both saves and before posting.
        it.dataSource = "API"
    }

    bookProfile.postValue(ExternalBookProfileActivityViewModel.BookProfileResult.API(bookProfileResponse))
}
