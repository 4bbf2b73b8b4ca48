/*
 * Holds PDF content metadata: status, sync time, page count, category, detail and thumbnail lists,
 * and page totals for single-page and double-page layouts. It is both Serializable and Parcelable,
 * with the parcel code generated by @Parcelize.
 */
package com.ixvinix.mybook.api.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.io.Serializable

@Parcelize
data class JsonPDFContentMeta(
    var status: String? = null,
    var syncTime: String? = null,
    var pageCount: Int = 0,
    var categories: List<Category>? = null,
    var details: List<Detail>? = null,
    var thumbnails: List<Thumbnail>? = null,
    var totalPagesForSinglePage: Int = 0,
    var totalPagesForDoublePage: Int = 0
) : Serializable, Parcelable
