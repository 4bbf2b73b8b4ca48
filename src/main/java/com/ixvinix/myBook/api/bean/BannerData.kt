/*
 * Wraps the list of banners in a banner response.
 */
package com.ixvinix.mybook.api.bean

data class BannerData(
    val bannerList: List<MomoBanner>
)
