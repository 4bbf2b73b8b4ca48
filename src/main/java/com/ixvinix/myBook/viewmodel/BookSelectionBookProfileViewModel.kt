/*
 * Loads a book profile and adds a book to the shelf, reporting results only through LiveData.
 * getBookProfile reshapes the repository response into a BookInfo and may raise an adult-content
 * flag. addBookToShelf builds and AES-encrypts a request on the calling thread, then sends it in a
 * coroutine. Success sets successToast, and a server error sets errorMessage. A null response from
 * either call leaves every LiveData unchanged.
 */
package com.ixvinix.myBook.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.core.common.util.AESUtil
import com.ixvinix.myBook.core.common.util.DateUtils
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.repository.BookSelectRepo
import com.ixvinix.mybook.api.bean.AddBookToShelfEncryptRequest
import com.ixvinix.mybook.api.bean.AddBookToShelfRequest
import kotlinx.coroutines.launch
import java.util.Locale

class BookSelectionBookProfileViewModel : ViewModel() {

    private val _bookInfo = MutableLiveData<BookInfo>()
    val bookInfo: LiveData<BookInfo> = _bookInfo

    private val _isShowAdultAlert = MutableLiveData<Boolean>()
    val isShowAdultAlert: LiveData<Boolean> = _isShowAdultAlert

    private val _errorMessage = MutableLiveData<Pair<String, String>>()
    val errorMessage: LiveData<Pair<String, String>> = _errorMessage

    private val _successToast = MutableLiveData<Boolean>()
    val successToast: LiveData<Boolean> = _successToast

    fun getBookProfile(deliverId: String) {
        viewModelScope.launch {

            // A null result means nothing is posted, so observers keep their previous values.
            val data = BookSelectRepo.getInstance().getContentProfile(deliverId)

            data?.let {
                // The publish date must parse as yyyyMMddHHmmss; it is shown as year年month月day日.
                // An unknown body type code, or a type with no extension, gives "". The cover
                // index from DisplayUtil must be within data.cover, or the lookup throws.
                _bookInfo.value = BookInfo(
                    title = data.title,
                    author = data.author,
                    publisher = data.publisher,
                    publishDate = DateUtils.formatDate(
                        DateUtils.parseDate(data.publishDate, "yyyyMMddHHmmss"),
                        "yyyy年MM月dd日"
                    ),
                    bodyTypeCode = BookBodyType.getItemByCode(data.bodyTypeCode)
                        ?.let { itc->
                          itc.extension?.uppercase(Locale.getDefault())
                        } ?: "",
                    salesAreaName = data.salesAreaName,
                    coverUrl = PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL") + data.cover[DisplayUtil.bookCoverIndex()].imgUrl,
                    desc = data.desc,
                    bodyCategories = data.bodyCategories
                )
                // The flag is only written while the 18+ agreement is unset, and even then it may
                // be false when the book is not adult.
                if (!PropertiesModel.getBoolean("KEY_AGREE_18_age"))
                    _isShowAdultAlert.value = data.adult
            }

        }
    }

    fun addBookToShelf(context: Context, deliverId: String) {

        val deviceId = AccountDataManager.getDeviceId(context)

        // AES key: the device id padded to 32 characters
        val key = deviceId.padEnd(32, '0')

        // This drops the last three characters, so "ABC12345678" becomes "ABC12345". A deliverId
        // shorter than three characters makes substring throw.
        val rawContentId = deliverId.substring(0, deliverId.length.minus(3))

        val uid = AccountDataManager.getUid()

        // The timestamp is sent as a decimal string of epoch milliseconds.
        val timestamp = System.currentTimeMillis()

        val encryptRequest = AddBookToShelfEncryptRequest(
            rawContentId,
            uid,
            key,
            timestamp.toString()
        )

        val getAesKey = AESUtil.loadKey(key)
        // The !! makes a null result from encrypt throw before any request is sent.
        val encryptedData = AESUtil.encrypt(encryptRequest.toJsonString(), getAesKey)!!

        val request = AddBookToShelfRequest(
            decryptValue = encryptedData
        )

        viewModelScope.launch {

            val data = BookSelectRepo.getInstance().addBookToShelf(request)
            data?.let {
                // Only resultCode 200 counts as success; any other code falls through to the error
                // display.
                if (it.resultCode == 200) {
                    _successToast.value = true
                } else {
                    // If errorDisplay is null, no message is posted.
                    it.resultData.errorDisplay?.run {
                        _errorMessage.value = Pair(title, message)
                    }
                }

            }
        }
    }

}
