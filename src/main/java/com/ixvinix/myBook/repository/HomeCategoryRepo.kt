/*
 * Loads the home category tree from the API and replaces the stored category rows in one
 * transaction. It then fetches a first page of ebook ids for those categories into the in-memory
 * bookMap and categoryMap. When the API call fails, it reads the category codes from the local
 * table instead. Every fetched ebook is added to the book table if absent, and the newest id list
 * per category is written to a cache table that hydrateBookMapFromCache reads back when bookMap is
 * empty. getMoreByCategory pages more ids into the same bookMap, so getBooks must have filled an
 * entry for a category first.
 */
package com.ixvinix.myBook.repository

import androidx.room.withTransaction
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvinix.myBook.bean.CatagorySortType
import com.ixvinix.myBook.bean.SortedBooks
import com.ixvinix.myBook.core.CoreApplication
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.core.util.BookTransfer
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.HomeCategoryDao
import com.ixvinix.myBook.data.entity.HomeCategory
import com.ixvinix.myBook.data.entity.HomeCategoryBook
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.greendao.bean.HomeCategorySecond
import com.ixvinix.myBook.util.AdultUtils
import com.ixvinix.mybook.api.ApiResponse
import com.ixvinix.mybook.api.bean.ApisCategory
import com.ixvinix.mybook.api.bean.Ebook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAO defaults to the one from MyBookDB, and the constructor is public, so instances other
 * than the getInstance singleton can exist.
 */
class HomeCategoryRepo(
    private val homeCategoryDao: HomeCategoryDao = MyBookDB.get().homeCategoryDao()
) : IHomeCategoryRepo {
    /**
     * Maps a category code to its ids per sort type, in insertion order. getBooks replaces the
     * whole map rather than editing it, and getMoreByCategory reads its list sizes as paging
     * offsets.
     */
    var bookMap: Map<String, SortedBooks> = LinkedHashMap()
    /**
     * Maps a category code to the child categories returned with its books. Only getBooks fills
     * it, and it resets the map on every call.
     */
    var categoryMap: Map<String, List<ApisCategory>> = LinkedHashMap()

    companion object {
        @Volatile
        private var instance: HomeCategoryRepo? = null

        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second null check inside the lock stops two threads from each creating
        // one.
        fun getInstance(): HomeCategoryRepo {
            return instance ?: synchronized(this) {
                instance ?: HomeCategoryRepo().also { instance = it }
            }
        }
    }

    /**
     * Returns at once, without calling callback, when Api.apis is null. The callback is also
     * skipped when the response carries no category list or is neither Success nor Failure.
     */
    override suspend fun updateFromApi(callback: (() -> Unit)?) {
        val apis = Api.apis ?: return
        when (val response = apis.getHomeCategory()) {
            is ApiResponse.Success -> {
                val categories = response.data?.resultData?.category?.map {
                    HomeCategory(
                        layer = it.layer,
                        order = it.order,
                        categoryName = it.categoryName,
                        layerOneIndex = it.layerOneIndex,
                        categoryCode = it.categoryCode
                    )
                }

                // Clearing and inserting share one transaction, so a failing insert rolls the
                // clear back. A null list still clears the table.
                MyBookDB.get().withTransaction {
                    removeAll()
                    if (categories != null) {
                        homeCategoryDao.insert(categories)
                    }
                }

                // Rows without a code are dropped. A null list means getBooks is never reached.
                val categoryCodeList = categories?.mapNotNull { it.categoryCode }

                if (categoryCodeList != null) {
                    getBooks(categoryCodeList, callback)
                }
            }

            is ApiResponse.Failure -> {
                // Read from local database instead
                withContext(Dispatchers.IO) {
                    // Uses the categories stored by an earlier successful call; an empty table
                    // gives an empty code list, which is still sent to getBooks.
                    val homeTabPOList = queryPO()

                    // Collect the category codes of the stored categories
                    val categoryCodesList = homeTabPOList?.mapNotNull { it.categoryCode }
                    if (categoryCodesList != null) {
                        getBooks(categoryCodesList, callback)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Read home category data from network and save to database, and filter data by layerOneIndex
     */
    override suspend fun updateFromApiByLayerOneIndex(layerOneIndex: Int, callback: (() -> Unit)?) {
        // Stores every category, like updateFromApi, but requests books only for the categories
        // under one first-layer index. The failure branch below passes every stored code
        // unfiltered.
        val apis = Api.apis ?: return
        when (val response = apis.getHomeCategory()) {
            is ApiResponse.Success -> {
                val categories = response.data?.resultData?.category?.map {
                    HomeCategory(
                        layer = it.layer,
                        order = it.order,
                        categoryName = it.categoryName,
                        layerOneIndex = it.layerOneIndex,
                        categoryCode = it.categoryCode
                    )
                }

                MyBookDB.get().withTransaction {
                    removeAll()
                    if (categories != null) {
                        homeCategoryDao.insert(categories)
                    }
                }

                // Example: rows with layerOneIndex 1, 1 and 2, called with 1, give the codes of
                // the first two rows.
                val categoryCodeList = categories
                    ?.filter { it.layerOneIndex == layerOneIndex }
                    ?.mapNotNull { it.categoryCode }

                if (categoryCodeList != null) {
                    getBooks(categoryCodeList, callback)
                }
            }

            is ApiResponse.Failure -> {
                withContext(Dispatchers.IO) {
                    val homeTabPOList = queryPO()

                    val categoryCodesList = homeTabPOList?.mapNotNull { it.categoryCode }
                    if (categoryCodesList != null) {
                        getBooks(categoryCodesList, callback)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns the whole accumulated id list for the category and sort type, not only the new page.
     * It returns an empty list when Api.apis is null, the call fails, or the response is empty.
     */
    override suspend fun getMoreByCategory(
        categoryCode: String,
        sortType: CatagorySortType
    ): List<String> {

        val showAdult = AdultUtils.isShowAdultContent(CoreApplication.getCoreApplicationContext())
        val params = JsonObject().apply {
            addProperty("categoryCode", categoryCode)
            addProperty("length", 60)
            // The offset is the count of ids already held for this sort, so 30 held ids ask from
            // index 30. It falls back to 1 when the category or its list is missing.
            addProperty("startIndex", bookMap[categoryCode]?.getBooksBySort(sortType)?.size ?: 1)
            addProperty("sortType", sortType.value)
            addProperty("showAdult", showAdult)
            addProperty("showLanguage", "zh_TW")
            addProperty("sourceType", "app")
        }

        val apis = Api.apis ?: return emptyList()
        when (val response = apis.getEbooksByCategory(params)) {
            is ApiResponse.Success -> {
                val categorysEbooks = response.data?.resultData?.categorysEBooks ?: emptyList()
                if (categorysEbooks.isNotEmpty()) {
                    // Only the first category of the response is used.
                    val categoryBooks = categorysEbooks.first()
                    // Each ebook re-reads the list stored by the previous iteration, so ids
                    // accumulate one by one.
                    categoryBooks.ebooks?.forEach { ebook ->
                        val currentBooks =
                            bookMap[categoryBooks.categoryCode]?.getBooksBySort(sortType)
                                ?.toMutableList() ?: mutableListOf()
                        currentBooks.add(ebook.deliverId)
                        // With no entry for the category, the safe call does nothing, the new ids
                        // are lost, and the method returns an empty list.
                        bookMap[categoryBooks.categoryCode]?.setBooksBySort(sortType, currentBooks)
                    }
                    // Stores the page's ebooks in the book table as well.
                    categoryBooks.ebooks?.let { clearAllAndInsert(it) }

                    return bookMap[categoryBooks.categoryCode]?.getBooksBySort(sortType) ?: emptyList()

                } else {
                    return emptyList()
                }
            }

            is ApiResponse.Failure -> {
                return emptyList()
            }

            else -> {
                return emptyList()
            }
        }
    }

    /**
     * 呼叫後置 Closure 接口 已確保bookMap 已更新完
     *
     */
    internal suspend fun HomeCategoryRepo.getBooks(categoryCodes: List<String>, callback: (() -> Unit)? = null) {
        // Both maps are emptied before the request, so after a failure this instance holds no
        // books. The callback runs after the when in every branch.
        val showAdult = AdultUtils.isShowAdultContent(CoreApplication.getCoreApplicationContext())
        bookMap = LinkedHashMap()
        categoryMap = LinkedHashMap()

        // Asks for the first 30 books of each listed category. The results are stored under the
        // NEWEST sort type.
        val params = JsonObject().apply {
            add("categoryCodes", JsonArray().apply { categoryCodes.forEach { add(it) } })
            addProperty("length", 30)
            addProperty("startIndex", 0)
            addProperty("sortType", 0)
            addProperty("showAdult", showAdult)
            addProperty("showLanguage", "zh_TW")
            addProperty("sourceType", "app")
        }

        LogUtils.d("BOOK_DEBUG", "getBooks: apis=${Api.apis != null}, categoryCodes=$categoryCodes")
        val booksResponse = Api.apis?.getEbooksByCategory(params)
        LogUtils.d("BOOK_DEBUG", "booksResponse type=${booksResponse?.javaClass?.simpleName ?: "null"}")
        when (booksResponse) {
            is ApiResponse.Success -> {
                val data = booksResponse.data
                if (data != null) {
                    val categorysEbooks = data.resultData.categorysEBooks ?: emptyList()
                    LogUtils.d("BOOK_DEBUG", "getEbooksByCategory success: ${categorysEbooks.size} categories")

                    // For each category, store its categories and append the deliverIds of its ebooks under its categoryCode
                    for (categoryBooks in categorysEbooks) {
                        val categoryCode = categoryBooks.categoryCode.toString()
                        val categories = categoryBooks.categories
                        if (categories != null) {
                            // Each update copies the map and assigns the copy, keeping the field a
                            // read-only Map.
                            categoryMap = categoryMap.toMutableMap().apply {
                                this[categoryCode] = categories
                            }
                        }
                        categoryBooks.ebooks?.forEach { ebook ->
                            bookMap = bookMap.toMutableMap().apply {
                                // Example for code A: the first ebook finds no entry, so the safe
                                // call yields null and SortedBooks([id1]) is put. Later ebooks
                                // append to the NEWEST list of the existing entry. A new
                                // SortedBooks is only created when the lookup or setBooksBySort
                                // gives null.
                                val currentBooks =
                                    getOrElse(categoryCode) { null }?.getBooksBySort(CatagorySortType.NEWEST)
                                        ?: emptyList()
                                val newBooks = currentBooks + ebook.deliverId
                                val sortedBook =
                                    this[categoryCode]?.setBooksBySort(CatagorySortType.NEWEST, newBooks)
                                if (sortedBook == null)
                                    this[categoryCode] = SortedBooks(newBooks)
                            }
                        }


                        categoryBooks.ebooks?.let { clearAllAndInsert(it) }
                    }

                    // Write result back to the singleton
                    HomeCategoryRepo.getInstance().bookMap = bookMap
                    // A failing cache write is logged and swallowed, so the callback below still
                    // runs.
                    try { persistBookMapToCache(bookMap) } catch (e: Exception) { LogUtils.e("HomeCategoryRepo", "persistBookMapToCache failed: ${e.message}", e) }
                }
            }

            is ApiResponse.Failure -> {
                LogUtils.d("BOOK_DEBUG", "getEbooksByCategory FAILED: code=${booksResponse.responseCode} url=${booksResponse.url} msg=${booksResponse.responseMessage} desc=${booksResponse.desc}")
            }

            else -> {}
        }
        LogUtils.d("BOOK_DEBUG", "callback before invoke: instance.bookMap.keys=${instance?.bookMap?.keys}")
        // Runs even after a failed request, when both maps are empty.
        callback?.invoke()
    }

    /** Persist the newest list of each category in bookMap to the local database. */
    private suspend fun persistBookMapToCache(bookMap: Map<String, SortedBooks>) {
        // Each id becomes one row whose position is its index in the NEWEST list. For example, A →
        // [x, y] gives (A, x, 0) and (A, y, 1).
        val dao = MyBookDB.get().homeCategoryBookDao()
        val rows = mutableListOf<HomeCategoryBook>()
        bookMap.forEach { (categoryCode, sortedBooks) ->
            val deliverIds = sortedBooks.getBooksBySort(CatagorySortType.NEWEST)
            deliverIds.forEachIndexed { index, deliverId ->
                rows.add(HomeCategoryBook(categoryCode = categoryCode, deliverId = deliverId, position = index))
            }
        }
        // The cache is fully replaced in one transaction, and a failed insert keeps the old rows.
        MyBookDB.get().withTransaction {
            dao.clear()
            dao.insert(rows)
        }
    }

    /**
     * Loads the cached bookMap from the local database.
     * Only populates if bookMap is still empty, and also updates the singleton if it exists.
     */
    suspend fun hydrateBookMapFromCache() {
        // Fresh network data always wins: the cache is ignored once bookMap has entries.
        if (bookMap.isNotEmpty()) return
        val flat = MyBookDB.get().homeCategoryBookDao().queryAll()
        if (flat.isEmpty()) return
        // Re-check in case bookMap was filled while reading from the database
        if (bookMap.isNotEmpty()) return
        // Ids keep the order queryAll returns them in, because position is not read here. Each
        // group becomes a SortedBooks built from its id list.
        val grouped = flat.groupBy { it.categoryCode }
            .mapValues { (_, list) -> SortedBooks(list.map { it.deliverId }) }
        bookMap = grouped
        // Updates the singleton only if it already exists.
        instance?.bookMap = grouped
    }

    // Insert the ebooks that are not stored yet
    private suspend fun clearAllAndInsert(books: List<Ebook>) {
        // Each ebook is converted and inserted only if absent; no rows are removed. One
        // transaction covers the whole list.
        val bookDao = MyBookDB.get().bookDao()
        MyBookDB.get().withTransaction {
            books.forEach {
                val book = BookTransfer.eBookToBook(it)
                bookDao.insertIfNotExists(book)
            }
        }
    }

    /**
     * Reads the flat rows and nests them with transformCategories.
     */
    override suspend fun query(): List<com.ixvinix.myBook.greendao.bean.HomeCategory> {
        return homeCategoryDao.query().let { transformCategories(it) }
    }

    /**
     * Returns the flat stored rows, which the failure branches use for category codes.
     */
    suspend fun queryPO(): List<com.ixvinix.myBook.data.entity.HomeCategory>? {
        return homeCategoryDao.query()
    }

    /**
     * Called inside the transactions above, so the clear commits with the following insert.
     */
    override suspend fun removeAll() {
        homeCategoryDao.clear()
    }

    // Helper function to transform flat category list to the nested format
    fun transformCategories(categories: List<com.ixvinix.myBook.data.entity.HomeCategory>): List<com.ixvinix.myBook.greendao.bean.HomeCategory> {
        // Only layer-1 rows become top-level entries, and each gets the layer-2 rows with the same
        // layerOneIndex as children, in input order. Example: a layer-1 row with id 5 and index 2
        // plus two layer-2 rows with index 2 give one entry with index 5 and two children. Layer-2
        // rows without a matching parent, and rows of other layers, are dropped.
        return categories.filter { it.layer == 1 }.map { layer1 ->
            // Find related layer 2 categories for each layer 1 category
            val secondaryCategories = categories
                .filter { it.layer == 2 && it.layerOneIndex == layer1.layerOneIndex }
                .map {
                    // Null fields become 0 or empty strings. deliverIds is always empty here.
                    HomeCategorySecond(
                        order = it.order ?: 0,
                        categoryName = it.categoryName ?: "",
                        categoryCode = it.categoryCode ?: "",
                        deliverIds = emptyList()
                    )
                }

            // Return HomeCategory with filtered secondary categories
            com.ixvinix.myBook.greendao.bean.HomeCategory(
                index = layer1.id,
                name = layer1.categoryName ?: "",
                childs = secondaryCategories
            )
        }
    }
}
