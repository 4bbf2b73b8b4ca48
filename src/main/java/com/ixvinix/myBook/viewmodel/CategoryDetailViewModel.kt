/*
 * Supplies one category screen with its book list. The sub-category menu is built from the repo's
 * category map. The stored sort preference and menu clicks both feed getMore. getMore fetches book
 * ids on IO, then calls getBook on Main. getBook loads the books from the local DB, swaps in free
 * editions, restores the id order and publishes the result to bookCaseBooksLiveData.
 * selectedSortType and selectedSubCategoryCode are the shared state that each reload reads, and
 * isRefreshing is true while a fetch runs.
 */
package com.ixvinix.myBook.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.R
import com.ixvinix.myBook.bean.CatagorySortType
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.core.common.constant.BookBodyType
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.foundation.livedata.LiveIntSharedPref
import com.ixvinix.myBook.foundation.livedata.LiveStringSharedPref
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MyBookCase
import com.ixvinix.myBook.repository.HomeCategoryRepo
import com.ixvinix.mybook.api.bean.ApisCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class CategoryDetailViewModel(
    // 這個Code是列表上帶的原始分類，以這個為準，不能改變，因為透過這個Code才能找到List裡面對應該分類，selectedSubCategoryCode會因為切換子分類而改變
    val categoryCode: String
) : ViewModel() {

    var categoryName = ""
    var screenView = ""
    var selectedSortType = CatagorySortType.NEWEST
    val subCategories = mutableListOf<ApisCategory>()
    private val typeToBooksMap = ConcurrentHashMap<String, List<MyBookCase>>()
    var books = ArrayList<Book>()

    private val myBookCaseBooks = MediatorLiveData<List<Book>>()
    val bookCaseBooksLiveData: LiveData<List<Book>> = myBookCaseBooks

    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing

    val defaultLatestBookType = ObservableField<String>()
    val defaultSortType = ObservableField<Int>()

    /**
     * The default is read from defaultLatestBookType while the object is built, before anything
     * can set that field.
     */
    val bookTypeSP = LiveStringSharedPref(
        MyBookCoreSharedPreferences.getSharedPreferences(),
        "latestFocusBookPackage",
        defaultLatestBookType.get().orEmpty()
    )

    /**
     * defaultSortType is still unset here, so the default falls back to 0.
     */
    val sortTypeSP = LiveIntSharedPref(
        MyBookCoreSharedPreferences.getSortingPreferences(),
        "sorting_preference",
        defaultSortType.get() ?: 0
    )

    /**
     * The match is on the display name. A name with no match leaves the sub-category unchanged and
     * triggers no reload, but the click is still logged.
     */
    val typeMenuOnclick: (String) -> Unit = { categoryName: String ->
        subCategories.find { it.appCategoryName == categoryName }?.let {
            selectedSubCategoryCode = it.appCategory
            getMore(selectedSortType)
        }

        MomoAnalyticsUtil.clickCategoryBtn(screenView, categoryName, categoryCode)
    }

    // 這個Code是用戶切換的子分類，會因為切換子分類而改變
    var selectedSubCategoryCode: String = categoryCode


    init {
        // The first entry reuses the parent code, so choosing it queries the whole category again.
        subCategories.add(ApisCategory(categoryCode, "全部類別"))
        val categoryMap = HomeCategoryRepo.getInstance().categoryMap
        categoryMap[categoryCode]?.let { list ->
            subCategories.addAll(list)
        }

        // The preference stores a menu item id. Any id other than the three listed falls back to
        // NEWEST, and every emission saves the sort and reloads.
        myBookCaseBooks.addSource(sortTypeSP) { sortingPrefId ->
            val sortType = when (sortingPrefId) {
                R.id.sort_by_recommend -> CatagorySortType.RECOMMEND
                R.id.sort_by_hottest -> CatagorySortType.HOTTEST
                R.id.sort_by_newest -> CatagorySortType.NEWEST
                else -> CatagorySortType.NEWEST
            }
            selectedSortType = sortType
            getMore(sortType)
        }
    }

    /**
     * Runs on Main because it assigns LiveData.value. It returns the same list it publishes.
     */
    suspend fun getBook(deliverIds: List<String>): List<Book> {
        val bookCases =
            BookTransfer.poToVos(MyBookDB.get().bookDao().query(deliverIds))

        val books = bookPreprocesses(deliverIds, bookCases)

        myBookCaseBooks.value = books

        return books
    }

    /**
     * 書單各個 item 更新
     */
    private suspend fun bookPreprocesses(
        deliverIdsForSort: List<String>,
        items: List<Book>?
    ): List<Book> = withContext(Dispatchers.IO) {
        // A null input yields an empty list. A book is swapped only when the local DB holds a
        // record under its free id; otherwise the original is kept.
        return@withContext items?.map { book ->
            if (book.is_trial == "0" && book.has_trial == true && book.status != "FINISH") {
                val freeDeliverId = BookBodyType.changeFreeBookDeliverId(book.deliver_id)
                MyBookDB.get().bookDao().query(freeDeliverId!!)
                    ?.let { entity -> BookTransfer.poToVo(entity) } ?: book
            } else {
                book
            }
        }?.sortedBy {
            // Sorts by position in the requested ids. A swapped book's id is not in the list, so
            // its converted id is looked up instead. For example, with ids [A, B] and B swapped,
            // the key is 1. A book found under neither id gets -1 and sorts first.
            deliverIdsForSort.indexOf(it.deliver_id).takeIf { it != -1 }
                ?: deliverIdsForSort.indexOf(BookBodyType.changeProductionBookDeliverId(it.deliver_id))
        } ?: emptyList<Book>()
    }

    /**
     * A null id list leaves the current books unchanged. Exceptions are logged, and finally clears
     * the refresh flag on every path.
     */
    fun getMore(sortType: CatagorySortType = selectedSortType) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isRefreshing.postValue(true)
                val bookIds = HomeCategoryRepo.getInstance()
                    .getMoreByCategory(selectedSubCategoryCode, sortType)
                bookIds?.let {
                    // getBook assigns LiveData.value, which must run on the main thread, so it is
                    // run on the main dispatcher instead of IO, before the flag clears.
                    withContext(Dispatchers.Main) {
                        getBook(bookIds)
                    }
                }
            } catch (ex: Exception) {
                LogUtils.e(javaClass.simpleName, ex.message, ex)
            } finally {
                _isRefreshing.postValue(false)
            }
        }
    }

}
