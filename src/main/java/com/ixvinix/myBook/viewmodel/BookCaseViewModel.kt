/*
 * Keeps the bookcase list for a screen and rebuilds it whenever the repository reports new data.
 * Downloads and database reads go through the repository with one shared callback object. A
 * finished download triggers a database read, and a finished read triggers prepareBooks.
 * prepareBooks buckets entries by book type, picks the focused type, merges grouped entries, sorts
 * them and publishes the result to myBookCaseBooks. A change to either preference (focus type or
 * sort order) starts a fresh database read through the mediator sources.
 */
package com.ixvinix.myBook.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvinix.myBook.bean.MyBookCaseBook
import com.ixvinix.myBook.callback.IGetMyBookCaseCallback
import com.ixvinix.myBook.core.MyBookCoreSharedPreferences
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.foundation.livedata.LiveIntSharedPref
import com.ixvinix.myBook.foundation.livedata.LiveStringSharedPref
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.Book
import com.ixvinix.myBook.greendao.bean.MyBookCase
import com.ixvinix.myBook.repository.IMyBookCaseRepo
import com.ixvinix.myBook.util.BookUtils
import com.ixvinix.mybook.api.bean.JsonMyBookCaseResult

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookCaseViewModel(private val myBookCaseRepo: IMyBookCaseRepo) : ViewModel() {
    /**
     * Maps book type to its entries. prepareBooks replaces the whole map on each read, so types
     * that are gone drop out. Entries whose book or type is null never appear here.
     */
    internal val typeToBooksMap = ConcurrentHashMap<String, List<MyBookCase>>()
    internal val myBookCaseBooks = MediatorLiveData<List<MyBookCaseBook>>()
    /**
     * Holds the latest preparation. It is cancelled before a new one starts, so an older read
     * stops at its next suspension point instead of publishing over a newer one.
     */
    private var prepareJob: Job? = null
    val bookCaseBooksLiveData: LiveData<List<MyBookCaseBook>>
            = myBookCaseBooks

    private val _isRefreshing = MutableLiveData<Boolean>()
    val isRefreshing: LiveData<Boolean> = _isRefreshing
    val defaultLatestBookType = ObservableField<String>()
    val defaultSortType = ObservableField<Int>()
    /**
     * Both ObservableFields are still unset at construction, so these preference defaults fall
     * back to empty text and zero. Setting the fields later does not change these defaults.
     */
    val bookTypeSP = LiveStringSharedPref(MyBookCoreSharedPreferences.getSharedPreferences(),
        "latestFocusBookPackage",
        defaultLatestBookType.get()?:"")
    val sortTypeSP = LiveIntSharedPref(MyBookCoreSharedPreferences.getSortingPreferences(),
        "sorting_preference",
        defaultSortType.get()?:0)
    init {
        // Each time either preference emits while the list is observed, the bookcase is reloaded.
        // The mediator's value itself is only ever set in prepareBooks.
        myBookCaseBooks.addSource(bookTypeSP) {
            getBookCaseFromDB()
        }
        myBookCaseBooks.addSource(sortTypeSP) {
            getBookCaseFromDB()
        }
    }

    /**
     * The clean flag goes straight to the repository. A finished download comes back through
     * downloadComplete, which then reads the database.
     */
    fun downloadBookCase(clean: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isRefreshing.postValue(true)
                myBookCaseRepo.downloadMyBookCase(clean, this@BookCaseViewModel.getBookCaseCallback)
            }catch (e: Exception) {
                // A repository failure is only logged. The finally block still resets the
                // refreshing flag.
                LogUtils.e(this::class.java.simpleName, e.message, e)
            } finally {
                _isRefreshing.postValue(false)
            }
        }
    }

    fun getBookCaseFromDB() {
        LogUtils.debugWithAppTag("getBookCaseFromDB")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isRefreshing.postValue(true)
                // The subscriber id is read at call time, so each reload follows the current
                // account.
                myBookCaseRepo.getMyBookCasesBySubId(AccountDataManager.getSubid(), this@BookCaseViewModel.getBookCaseCallback)
            } catch (e: Exception) {
                LogUtils.e(this::class.java.simpleName, e.message, e)
            } finally {
                _isRefreshing.postValue(false)
            }
        }
    }

    /**
     * Groups entries by book type and keeps their input order within each type. For example,
     * entries typed A, B, A give A to [first, third] and B to [second]. Any exception returns an
     * empty map.
     */
    internal suspend fun sortTypeAndBookCaseMapping(myBookCases: List<MyBookCase>?) = withContext(Dispatchers.Default) {
        try {
            val result = HashMap<String, MutableList<MyBookCase>>()
            myBookCases?.forEach { mybookCase: MyBookCase ->
                mybookCase.book?.let { book: Book ->
                    book.type?.let { type: String ->
                        result[type]?.add(mybookCase) ?: run { result[type] = mutableListOf(mybookCase) }
                    }
                }
            }
            return@withContext result
        } catch (e: Exception) {
            LogUtils.e(this::class.java.simpleName, e.message, e)
        }
        return@withContext emptyMap<String, List<MyBookCase>>()
    }

    private fun prepareBooks(myBookCases: List<MyBookCase>?) {
        // A null list leaves the current map and published list unchanged.
        myBookCases ?: return
        prepareJob?.cancel()
        // viewModelScope runs on the main thread, so the later direct assignment to
        // myBookCaseBooks.value is allowed.
        prepareJob = viewModelScope.launch {
            val start = System.currentTimeMillis()
            val mapping = sortTypeAndBookCaseMapping(myBookCases = myBookCases)

            typeToBooksMap.clear()
            typeToBooksMap.putAll(mapping)

            // The measured time covers only the type mapping, not the filtering or sorting.
            val end = System.currentTimeMillis()
            myBookCaseBooks.value = filterFocusType(bookTypeSP.value
                ?:defaultLatestBookType.get() ?:"")
            LogUtils.debugWithAppTag("getDataFromDBComplete sort takes ${end - start}ms")
        }
    }

    /**
     * An empty type, or one equal to the default, merges every type. An unknown type finds no list
     * and yields an empty result.
     */
    internal suspend fun filterFocusType(type: String):List<MyBookCaseBook> = withContext(Dispatchers.Main) {
        val bookCases = if (type.isEmpty() ||
            type == (defaultLatestBookType.get() ?:"")){
            withContext(Dispatchers.Default){
                ArrayList<MyBookCase>().apply {
                    typeToBooksMap.forEach {
                        addAll(it.value)
                    }
                }
            }
        } else {
            typeToBooksMap[type]
        }

        return@withContext genBookCaseBooks(bookCases) ?: emptyList()
    }

    internal suspend fun genBookCaseBooks(myBookCases: List<MyBookCase>?): List<MyBookCaseBook>? {
        return withContext(Dispatchers.Default) {
            generateGroups(myBookCases)?.let { groups ->
                val groupsList =filterSingleBookInGroups(groups) ?: return@let null
                // The sort order falls back from the preference to the default field, then to 0.
                BookUtils.sortBookCaseBooks(groupsList, sortTypeSP.value
                    ?:defaultSortType.get()?:0)
            }
        }
    }

    /**
     * Entries without a group name are keyed by deliver_id. Entries that share a group name are
     * combined into one item built from the first book of that group. For example, X (no group)
     * plus Y and Z (group g) give two items: X, and g holding [Y, Z].
     */
    private suspend fun generateGroups(myBookCases: List<MyBookCase>?) = withContext(Dispatchers.Default) {
        val groups = hashMapOf<String, MyBookCaseBook>()
        myBookCases?.forEach { data ->
            data.book?.let {book: Book ->
                val groupName = data.group_name?:""
                if (data.group_name.isNullOrEmpty()) {
                    groups[book.deliver_id] = MyBookCaseBook.transMyBookCaseBook(book)
                } else {
                    val existing = groups[groupName]
                    if (existing != null) {
                        (existing.books as? ArrayList<Book>)?.add(book)
                    } else {
                        val group = MyBookCaseBook.transMyBookCaseBook(book)
                        group.isGroup = true
                        group.books = mutableListOf(book)
                        group.contentGroupName = data.group_name
                        groups[groupName] = group
                    }
                }
            }
        }
        return@withContext groups
    }

    private suspend fun filterSingleBookInGroups(groups: Map<String, MyBookCaseBook>?) = withContext(Dispatchers.Default) {
        // A group left with exactly one book becomes a plain item again. That item was already
        // built from that book.
        groups?.values?.toList()?.apply {
            this.forEach {
                if (it.isGroup) {
                    if ((it.books?.size ?: -1) == 1) {
                        it.books = null
                        it.isGroup = false
                    } else {
                        // Books inside a group are sorted only when the preference has a value.
                        // There is no default fallback here.
                        sortTypeSP.value?.let { sort: Int ->
                            sortBooksInGroup(it, sort)
                        }
                    }
                }
            }
        }
    }

    internal suspend fun sortBooksInGroup(myBookCaseGroup: MyBookCaseBook, sort: Int): Unit = withContext(Dispatchers.Default) {
        myBookCaseGroup.books = BookUtils.sortBooks(myBookCaseGroup.books, sort, "SOURCE_MY_BOOK_CASE")
        // This call runs after the sort, so it sees the reordered books.
        MyBookCaseBook.transMyBookCaseBookByBook(myBookCaseGroup)
    }

    private val getBookCaseCallback = object : IGetMyBookCaseCallback {
        // The downloaded result is ignored; the database is re-read instead, and that read ends in
        // getDataFromDBComplete.
        override fun downloadComplete(result: JsonMyBookCaseResult?) {
            getBookCaseFromDB()
        }

        override fun getDataFromDBComplete(myBookCases: MutableList<MyBookCase>) {
            prepareBooks(myBookCases)
        }

    }
}
