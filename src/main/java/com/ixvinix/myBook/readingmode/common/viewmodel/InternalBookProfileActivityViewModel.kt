/*
 * Loads a book profile for a delivery id from the local database or from the remote API and posts
 * it to bookProfile, tagged with where it came from. The database path rebuilds the profile from
 * the stored book and its table of contents. The API path picks a cover image and saves the
 * profile, articles and contents through insertOrUpdateBookProfile before posting.
 */
package com.ixvinix.myBook.readingmode.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.api.BookProfileRequest
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.repository.CoreBookProfileRepo
import com.ixvinix.myBook.core.repository.IBookProfileRepo
import com.ixvinix.myBook.core.service.chain.ApiBookProfileProvider
import com.ixvinix.myBook.core.util.BookTocTransfer
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.data.entity.CompleteArticle
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.mybook.api.bean.JsonBookProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InternalBookProfileActivityViewModel(
    private val bookProfileRepo: IBookProfileRepo = CoreBookProfileRepo()
) : ViewModel() {

    var bookProfile = MutableLiveData<JsonBookProfile>()

    fun getBookProfileFromDB(deliverId: String) {
        viewModelScope.launch {
            val vo: Book? = bookProfileRepo.queryBook(deliverId)

            // A missing book posts null, so observers can tell the lookup found nothing.
            if(vo == null) {
                bookProfile.postValue(null)
            }else {
                val jsonBookProfile: JsonBookProfile = BookTransfer.transBookVOToJsonBookProfile(vo)
                // Contents are attached only when the repository returns them.
                bookProfileRepo.queryBookToc(deliverId)?.let {
                    jsonBookProfile.bodyCategories = BookTocTransfer.poToJsons(it)
                }

                jsonBookProfile.dataSource = "DB"
                bookProfile.postValue(jsonBookProfile)
            }

        }
    }

    fun getBookProfileFromApi(deliverId: String) {
        // Runs off the main thread, which is why results are posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            val jsonBookProfile: JsonBookProfile? =
                ApiBookProfileProvider(null).getBookProfile(
                    BookProfileRequest(deliverId, "0").apply {
                        // A missing DELIVERY_URL property throws here; a trailing slash is
                        // appended to form the base URL.
                        val deliveryUrl = PropertiesModel.getPropertiesValue("DELIVERY_URL")!!
                        baseUrl = "$deliveryUrl/"
                    }
                )

            // A null response posts nothing, so observers keep their previous value.
            if (jsonBookProfile != null) {

                // With at least five covers, the index is treated as one-based: a
                // bookCoverWidthIndex of 3 picks it[2].
                jsonBookProfile.coverList?.takeIf { it.size >= 5 }
                    ?.also {
                        jsonBookProfile.coverImg =
                            it[DisplayUtil.bookCoverWidthIndex - 1].imgUrl
                    }

                // When articles are present, deliverId must be non-null or this throws.
                val articles: CompleteArticle? = jsonBookProfile.bookArticles?.let{
                    CompleteArticle(jsonBookProfile.deliverId!!, it)
                }

                // Saving finishes before posting, so observers see the profile only after it is
                // stored.
                insertOrUpdateBookProfile(jsonBookProfile, articles)

                jsonBookProfile.dataSource = "API"
                bookProfile.postValue(jsonBookProfile)
            }
        }
    }

    private suspend fun insertOrUpdateBookProfile(bookProfile: JsonBookProfile, articles: CompleteArticle?) {

        withContext(Dispatchers.IO) {
            var bookVO: Book? = null

            // A null or empty deliverId skips the lookup and the profile is converted as a new
            // book.
            if (bookProfile.deliverId.isNullOrEmpty().not()) {
                bookVO = bookProfileRepo.queryBook(bookProfile.deliverId!!)
            }

            val newBookVO = if (bookVO == null) {
                BookTransfer.jsonToBookVO(bookProfile, null)
            } else {
                BookTransfer.jsonToBookVO(bookProfile, bookVO)
            }
            // A null conversion result writes nothing.
            newBookVO?.also{

                // Contents rows take the converted book's deliver_id and stay null when the
                // profile has no body categories.
                val bookToc = bookProfile.bodyCategories?.let {
                    BookTocTransfer.jsonToPos(newBookVO.deliver_id, it)
                }

                bookProfileRepo.insertOrUpdateBookProfile(it, articles, bookToc)
            }

        }
    }

}
