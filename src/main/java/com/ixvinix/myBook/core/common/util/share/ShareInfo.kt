/*
 * Holds one share as mutable properties. Nothing here checks them, so each stays null, and page
 * stays 0, until a caller sets it.
 */
package com.ixvinix.myBook.core.common.util.share

import android.content.Context

/**
 * What one share carries; filled through ShareInfoBuilder.
 */
class ShareInfo {
    var context: Context? = null
    var type: Type? = null
    var title: String? = null
    var shareUri: String? = null
    var gaLabel: String? = null
    var gaBookInfo: String? = null
    var gaCategory: String? = null
    var deliverId: String? = null
    var page: Int = 0
    var content: String? = null
    var imgUrl: String? = null
    var videoUrl: String? = null
    var chapterTitle: String? = null

    enum class Type {
        BOOK, VIDEO, TEXT
    }
}
