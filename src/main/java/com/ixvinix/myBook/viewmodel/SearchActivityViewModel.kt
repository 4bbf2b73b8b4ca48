/*
 * Holds hot and recent search keywords in LiveData and keeps them in PropertiesModel as JSON
 * string arrays. Hot keywords are first shown from the stored copy. They are then replaced by the
 * service's list whenever that list is non-null, and the new list is saved too. Recent keywords
 * are loaded from storage by fetchUserKeywords. processAndSaveUserSearchText builds the new list
 * from the current LiveData value, so calling it before fetchUserKeywords starts from an empty
 * list and overwrites the stored history.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.service.ISearchBookService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivityViewModel(private val searchService: ISearchBookService): ViewModel() {
    companion object {
        private const val HOT_KEYWORD_TYPE = "1"
        private const val RECENT_KEYWORD_TYPE = "0"
    }

    internal val _hotKeywords = MutableLiveData<List<String>>()
    val hotKeywords : LiveData<List<String>> get() = _hotKeywords
    private val _recentKeywords = MutableLiveData<List<String>>()
    val recentKeywords : LiveData<List<String>> get() = _recentKeywords

    fun fetchHotKeywords() {
        // The stored copy is shown at once, before the network call finishes.
        _hotKeywords.value = getKeywords(HOT_KEYWORD_TYPE)
        viewModelScope.launch {
            // Work runs on IO, so postValue is used instead of value. A null result or list leaves
            // the cached hot keywords in place.
            withContext(Dispatchers.IO) {
                val result = searchService.getHotKeyWords()
                val hotList = result?.keywordAdminList?.map { it.keyText }
                if (hotList != null) {
                    saveSearchKeywords(hotList, HOT_KEYWORD_TYPE)
                    _hotKeywords.postValue(hotList)
                }
            }
        }
    }

    fun fetchUserKeywords() {
        _recentKeywords.value = getKeywords(RECENT_KEYWORD_TYPE)
    }

    fun processAndSaveUserSearchText(query: String) {
        val data = _recentKeywords.value?.toMutableList() ?: mutableListOf()
        val wordExisted = isWordExisted(query)
        if (wordExisted == -1) {
            // A full list of 10 drops its last entry before the insert, so the size stays at 10.
            if (data.size >= 10) {
                data.removeAt(data.size - 1)
                data.add(0, query)
            } else {
                data.add(0, query)
            }
        } else {
            // An existing query moves to the front: searching "b" in [a, b, c] gives [b, a, c].
            data.removeAt(wordExisted)
            data.add(0, query)
        }
        saveSearchKeywords(data, RECENT_KEYWORD_TYPE)
        _recentKeywords.value = data
    }

    fun clearUserKeywords() {
        PropertiesModel.setPropertiesValue("recentKeywordsMap", null)
        // Clearing sets the LiveData to null, not to an empty list.
        _recentKeywords.value = null
    }

    internal fun saveSearchKeywords(keywordList: List<String>, type: String) {
        val jsonString = Gson().toJson(keywordList)
        // Any other type string saves nothing.
        if (RECENT_KEYWORD_TYPE == type) {
            PropertiesModel.setPropertiesValue("recentKeywordsMap", jsonString)
        } else if (HOT_KEYWORD_TYPE == type) {
            PropertiesModel.setPropertiesValue("hotKeywordsMap", jsonString)
        }
    }

    private fun isWordExisted(word: String): Int {
        // Matching is exact and case-sensitive. The result is -1 when the word is absent or no
        // list is loaded.
        return _recentKeywords.value?.indexOf(word) ?: -1
    }

    private fun getKeywords(type: String): List<String>? {
        return if (type == HOT_KEYWORD_TYPE) {
            PropertiesModel.getStringArray("hotKeywordsMap")?.toList()
        } else {
            PropertiesModel.getStringArray("recentKeywordsMap")?.toList()
        }
    }
}
