/*
 * Turns stored banner rows into Banner display values and maps their integer open-type codes to
 * OpenType.
 */
package com.ixvinix.myBook.bean

import com.ixvinix.myBook.data.entity.MomoBanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed class BannerType(){
    data class Banner(
        var title: String,
        var imageUrl: String?,
        var eventUrl: String?,
        var eventName: String?,
        var openType: OpenType ,
        var deliverId : String?

    ) : BannerType()

    enum class OpenType(val value:Int) {
        OPEN_WEB(0), OPEN_VIEWER(1), Default(2);

        companion object {
            /**
             * Searches the constants in order; an unmatched code returns null rather than Default.
             */
            fun fromValue(value: Int): OpenType? {
                for (openType in values()) {
                    if (openType.value == value) {
                        return openType
                    }
                }
                return null
            }
        }
    }

    companion object{
        /**
         * Runs the mapping on the Default dispatcher. A null input yields an empty list, and title
         * is always empty. A null openType is read as 2 (Default), and an unknown code such as 5
         * also falls back to Default.
         */
        suspend fun toBanners(greendaoBanners : List<MomoBanner>?) : ArrayList<Banner> = withContext(Dispatchers.Default){
            val newList = arrayListOf<Banner>()
            greendaoBanners?.forEach { oldBanner->
                newList.add(Banner("", oldBanner.imgUrl,oldBanner.bannerUrl,oldBanner.bannerName, OpenType.fromValue(oldBanner.openType?: 2) ?: OpenType.Default, oldBanner.deliverID))
            }
            return@withContext newList
        }
    }
}
