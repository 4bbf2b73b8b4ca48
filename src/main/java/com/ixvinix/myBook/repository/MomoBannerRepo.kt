/*
 * Caches banner records from the remote API in the local Room database and serves them by display
 * area. updateFromApi maps each API banner to a MomoBanner entity, then clears the table and
 * inserts the new list inside one database transaction, so the old set is replaced as a unit.
 * queryByDisplayArea reads one area through the DAO, optionally narrows it to a tooth position and
 * sorts it by order.
 */
package com.ixvinix.myBook.repository

import androidx.room.withTransaction
import com.ixvinix.myBook.core.api.Api
import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.dao.MomoBannerDao
import com.ixvinix.myBook.data.entity.MomoBanner
import com.ixvinix.mybook.api.ApiResponse

class MomoBannerRepo(
    private val momoBannerDao: MomoBannerDao = MyBookDB.get().momoBannerDao()
) : IMomoBannerRepo {

    enum class BannerDisplayArea(val value: String) {
        EBOOK("ebook"),
        MAGAZINE("magazine"),
        COMIC("comic"),
        HOME("home");

        companion object {
            /**
             * Matching is exact and case-sensitive; an unknown string gives null.
             */
            fun fromValue(value: String): BannerDisplayArea? {
                return values().find { it.value == value }
            }
        }
    }

    override suspend fun updateFromApi(callback: (() -> Unit)?) {
        // With no API client set, this returns without touching the cache or calling the callback.
        val api = Api.apis ?: return

        val response = api.getMomoBanner()
        if (response is ApiResponse.Success) {
            response.data?.let { result ->
                val banners = result.resultData.bannerList.map {
                    MomoBanner(
                            displayArea = it.displayArea,
                            toothPosition = it.toothPosition,
                            order = it.order,
                            bannerName = it.bannerName,
                            bannerUrl = it.bannerUrl,
                            imgUrl = it.imgUrl,
                            openType = it.openType,
                            bannerType = it.bannerType,
                            deliverID = it.deliverId,
                            serviceID = it.serviceId,
                            checkAdultLock = it.checkAdultLock
                    )
                }
                MyBookDB.get().withTransaction {
                    removeAll()
                    momoBannerDao.insert(banners)

                    // The callback runs inside the transaction and only after a successful
                    // response with data; a failed response leaves the cache and callback
                    // untouched.
                    callback?.invoke()
                }
            }
        }
    }

    override suspend fun queryByDisplayArea(bannerDisplayArea: BannerDisplayArea, toothPosition: Int?): List<MomoBanner>? {
        // A null DAO result is returned as null; a null toothPosition keeps every position in the
        // area.
        var result = momoBannerDao.query(bannerDisplayArea.value) ?: return null

        toothPosition?.let {
            result = result.filter { it.toothPosition == toothPosition }
        }

        // Ascending order, e.g. orders 3, 1, 2 come back as 1, 2, 3.
        return result.sortedBy { it.order }
    }

    override suspend fun removeAll(){
        momoBannerDao.clear()
    }
}
