/*
 * Loads the user's bookcase entries through the repository, buckets them by book type, filters
 * them by the focus type, folds named groups into single group entries, sorts them and publishes
 * the result to myBookCaseBooks. Control runs as a chain of callbacks: a download completes, then
 * a database read runs for the current sub id, then prepareBooks rebuilds typeAndBooksMap and
 * filters it. Any change to the focus or sort preference restarts the chain at the database read
 * instead of reusing the cached map. Heavy grouping and sorting runs on Dispatchers.Default, and
 * the LiveData value is set from the launching coroutine.
 */
package com.ixvinix.myBook.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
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

class MyBookCaseViewModel(
    private val myBookCaseRepo: IMyBookCaseRepo,
    private val defaultSortType: Int,
    internal val defaultFocusType: String
) : ViewModel() {

    /**
     * Keyed by book type and replaced whenever prepareBooks runs; filterFocusType reads it to pick
     * one type or merge all types.
     */
    internal val typeAndBooksMap = ConcurrentHashMap<String, List<MyBookCase>>()

    /**
     * Kept so a newer database result can cancel an unfinished preparation, which stops an older
     * result from overwriting a newer one.
     */
    private var prepareJob: Job? = null

    /**
     * Links the repository steps together: a finished download triggers a database read, and the
     * rows that read returns are passed to prepareBooks.
     */
    private val callback = object : IGetMyBookCaseCallback {
        override fun downloadComplete(result: JsonMyBookCaseResult?) {
            getMyBookCaseFromDB()
        }

        override fun getDataFromDBComplete(myBookCases: MutableList<MyBookCase>) {
            prepareBooks(myBookCases)
        }
    }

    /** 書櫃書籍資料 LiveData */
    internal val myBookCaseBooks: MediatorLiveData<List<MyBookCaseBook>> = MediatorLiveData()

    val sortPref = LiveIntSharedPref(
        MyBookCoreSharedPreferences.getSortingPreferences(),
        "sorting_preference",
        defaultSortType
    )

    val focusType = LiveStringSharedPref(
        MyBookCoreSharedPreferences.getSharedPreferences(),
        "latestFocusBookPackage",
        defaultFocusType
    )

    val myBookCaseBooksLiveData: LiveData<List<MyBookCaseBook>> = myBookCaseBooks

    /** 聚焦過濾條件[focusType]及排序設定[sortPref]關聯 */
    init {
        // These sources fire only while myBookCaseBooks has an active observer, and each change
        // reloads from the database.
        myBookCaseBooks.addSource(focusType) {
            getMyBookCaseFromDB()
        }
        myBookCaseBooks.addSource(sortPref) {
            getMyBookCaseFromDB()
        }
    }

    fun downloadMyBookCase(clean: Boolean) {
        viewModelScope.launch {
            myBookCaseRepo.downloadMyBookCase(clean, callback)
        }
    }

    fun getMyBookCaseFromDB() {
        viewModelScope.launch {
            val subId = AccountDataManager.getSubid()
            myBookCaseRepo.getMyBookCasesBySubId(subId, callback)
        }
    }

    private fun prepareBooks(myBookCases: List<MyBookCase>?) {
        myBookCases ?: return
        // Cancels any earlier preparation before starting a new one, so only the latest list is
        // published.
        prepareJob?.cancel()
        prepareJob = viewModelScope.launch {
            val start = System.currentTimeMillis()
            val mapping = sortTypeAndMyBookCaseMapping(myBookCases)
            // Clearing first means types that no longer appear in the new rows do not stay in the
            // map.
            typeAndBooksMap.clear()
            typeAndBooksMap.putAll(mapping)
            val takes = System.currentTimeMillis() - start
            LogUtils.d("MyBookCaseView", "getDataFromDBComplete sort takes ${takes}ms")
            // viewModelScope runs on the main dispatcher, so the value can be assigned directly
            // here.
            myBookCaseBooks.value = filterFocusType(focusType.value ?: defaultFocusType)
        }
    }

    /** 依書籍類型分類 */
    internal suspend fun sortTypeAndMyBookCaseMapping(
        myBookCases: List<MyBookCase>?
    ): Map<String, List<MyBookCase>> = withContext(Dispatchers.Default) {
        try {
            HashMap<String, List<MyBookCase>>().apply {
                myBookCases?.forEach {
                    // Entries with no book or no type are dropped, so no focus filter can ever
                    // show them.
                    val book = it.book ?: return@forEach
                    val mapKey = book.type ?: return@forEach
                    // The cast works because each list is created with mutableListOf, for example
                    // two entries of type "A" give {"A": [e1, e2]}.
                    if (this@apply[mapKey] != null) {
                        (this@apply[mapKey] as MutableList<MyBookCase>).add(it)
                    } else {
                        this@apply[mapKey] = mutableListOf(it)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure leaves an empty map, so the bookcase shows nothing rather than partial
            // data.
            LogUtils.e(javaClass.simpleName, e.message, e)
            emptyMap()
        }
    }

    /** 根據聚焦類別過濾 */
    internal suspend fun filterFocusType(focusType: String): List<MyBookCaseBook> =
        withContext(Dispatchers.Main) {
            val filterBooks = when {
                // An empty or default focus type merges every type's list; any other value uses
                // only that type's list.
                focusType.isEmpty() || focusType == defaultFocusType -> {
                    withContext(Dispatchers.Default) {
                        ArrayList<MyBookCase>().apply {
                            typeAndBooksMap.forEach { entry ->
                                addAll(entry.value)
                            }
                        }
                    }
                }
                else -> {
                    // An unknown type gives null, which generateGroups treats as no entries, so
                    // the result is an empty list.
                    typeAndBooksMap[focusType]
                }
            }
            genMyBookCaseBooks(filterBooks) ?: emptyList()
        }

    /** 產生書櫃資料 */
    internal suspend fun genMyBookCaseBooks(
        myBookCases: List<MyBookCase>?
    ): List<MyBookCaseBook>? = withContext(Dispatchers.Default) {
        val groups = generateGroups(myBookCases)
        val books = filterSingleBookInGroups(groups) ?: return@withContext null
        // Falls back to the constructor's default sort type when the preference has no value.
        BookUtils.sortBookCaseBooks(books, sortPref.value ?: defaultSortType)
    }

    /** 產生群組資料 */
    private suspend fun generateGroups(
        myBookCases: List<MyBookCase>?
    ): Map<String, MyBookCaseBook> = withContext(Dispatchers.Default) {
        HashMap<String, MyBookCaseBook>().apply {
            myBookCases?.forEach { myBookCase ->
                val book = myBookCase.book ?: return@forEach
                // Ungrouped books are keyed by deliver_id and grouped books by group name, so
                // entries in group "X" and entries with no group can share the map without
                // colliding.
                val mapKey = myBookCase.group_name ?: ""
                val groupName = myBookCase.group_name
                if (groupName.isNullOrEmpty()) {
                    this@apply[book.deliver_id] = MyBookCaseBook.transMyBookCaseBook(book)
                } else {
                    // On the JVM, mutableListOf creates an ArrayList, so the safe cast succeeds
                    // for groups built below.
                    if (this@apply[mapKey] != null) {
                        val myBookCaseBook = this@apply[mapKey]!!
                        (myBookCaseBook.books as? ArrayList<Book>)?.add(book)
                    } else {
                        // The first book seen for a group name supplies the entry's fields before
                        // it is marked as a group.
                        MyBookCaseBook.transMyBookCaseBook(book).let {
                            it.isGroup = true
                            it.books = mutableListOf(book)
                            it.contentGroupName = myBookCase.group_name
                            this@apply[mapKey] = it
                        }
                    }
                }
            }
        }
    }

    /** 群組內的書只剩一本的話要把群組ungroup */
    private suspend fun filterSingleBookInGroups(
        groups: Map<String, MyBookCaseBook>?
    ): List<MyBookCaseBook>? = withContext(Dispatchers.Default) {
        groups ?: return@withContext null
        groups.values.toList().apply {
            forEach {
                if (it.isGroup) {
                    // A group holding one book becomes a plain entry, and that book is the one it
                    // was built from; larger groups are sorted only when the sort preference has a
                    // value.
                    if (it.books?.size == 1) {
                        it.books = null
                        it.isGroup = false
                    } else {
                        sortPref.value?.let { sort ->
                            sortBooksInGroup(it, sort)
                        }
                    }
                }
            }
        }
    }

    /** 群組內的書排序 */
    internal suspend fun sortBooksInGroup(myBookCaseGroup: MyBookCaseBook, sort: Int): Unit =
        withContext(Dispatchers.Default) {
            // The sorted list is stored before transMyBookCaseBookByBook is called, so that call
            // sees the new order.
            myBookCaseGroup.books =
                BookUtils.sortBooks(myBookCaseGroup.books, sort, "SOURCE_MY_BOOK_CASE")
            MyBookCaseBook.transMyBookCaseBookByBook(myBookCaseGroup)
        }

    private suspend fun sortBooksInGroups(myBookCaseGroups: List<MyBookCaseBook>, sort: Int) {
        withContext(Dispatchers.Default) {
            // Entries that are not groups are left untouched.
            myBookCaseGroups.forEach {
                if (it.isGroup) {
                    it.books = BookUtils.sortBooks(it.books, sort, "SOURCE_MY_BOOK_CASE")
                    MyBookCaseBook.transMyBookCaseBookByBook(it)
                }
            }
        }
    }
}
