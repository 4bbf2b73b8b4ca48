/*
 * Declares home-category storage: reading HomeCategory rows, clearing them, and refreshing them
 * from the API either in full or for one layer-one index.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.bean.CatagorySortType
import com.ixvinix.myBook.greendao.bean.HomeCategory

interface IHomeCategoryRepo {
    suspend fun query(): List<HomeCategory>

    /**
     * Takes a category code and a sort type and returns a nullable list of plain strings rather
     * than HomeCategory objects.
     */
    suspend fun getMoreByCategory(
        categoryCode: String,
        sortType: CatagorySortType
    ): List<String>?

    suspend fun removeAll()

    /**
     * The callback is optional and defaults to null, so callers may omit it.
     */
    suspend fun updateFromApi(callback: (() -> Unit)? = null)

    suspend fun updateFromApiByLayerOneIndex(layerOneIndex: Int, callback: (() -> Unit)? = null)

}
