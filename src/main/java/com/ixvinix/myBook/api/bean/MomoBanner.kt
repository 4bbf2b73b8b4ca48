/*
 * Immutable record of one banner's fields; its link, deliver and service IDs and adult-lock flag
 * are nullable.
 */
package com.ixvinix.mybook.api.bean

data class MomoBanner(
    val displayArea: String,
    val toothPosition: Int,
    val order: Int,
    val bannerName: String,
    val bannerUrl: String?,
    val imgUrl: String,
    val openType:Int,
    val bannerType:Int,
    val deliverId:String?,
    val serviceId:String?,
    val checkAdultLock:Boolean?
)
