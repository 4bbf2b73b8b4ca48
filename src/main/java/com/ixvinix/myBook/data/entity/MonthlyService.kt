/*
 * Room entity for one monthly service row, keyed by serviceCode; every other column is nullable
 * and defaults to null, so a row can be built from the code alone. The two @Ignore fields are not
 * table columns and stay null after a database read until the caller sets them.
 */
package com.ixvinix.myBook.data.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class MonthlyService(
    @PrimaryKey var serviceCode: String,
    var serviceName: String? = null,
    var subscribed: String? = null,
    var expExpired: Boolean? = null,
    var iapExp: Boolean? = null,
    var desc: String? = null,
    var catDisplay: String? = null,
    var isAdult: Boolean? = null,
    var isActivity: Boolean? = null,
    var videoDisplay: Boolean? = null,
    var defaultCover: String? = null,
    var isVideoIcon: Boolean? = null,
    var price: Int? = null,
    var endDate: String? = null,
    var isGetFree: Boolean? = null,
    var nickname: String? = null,
    var picUrlBig: String? = null,
    var picUrlSmall: String? = null,
    var displayOrder: Int? = null,
    var isProvideText: Boolean? = null,
    var iapDesc: String? = null,
    var iapExpDays: Int? = null,
    var iapProductId: String? = null,
    var iapPrice: Int? = null,
    ) {


    @Ignore
    var cover: String? = null

    /**
     * Declared outside the constructor, so, like cover, it is left out of the data class equals,
     * hashCode and copy.
     */
    @Ignore
    var videoList: List<Video>? = null


}
