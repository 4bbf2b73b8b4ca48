/*
 * Declares MomoBanner access: querying by display area, refreshing from the API and clearing all
 * stored banners.
 */
package com.ixvinix.myBook.repository

import com.ixvinix.myBook.data.entity.MomoBanner

interface IMomoBannerRepo {
    // query
    suspend fun queryByDisplayArea(bannerDisplayArea: MomoBannerRepo.BannerDisplayArea, toothPosition:Int? = null): List<MomoBanner>?

    suspend fun updateFromApi(callback: (()->Unit)? = null)

    suspend fun removeAll()
}
