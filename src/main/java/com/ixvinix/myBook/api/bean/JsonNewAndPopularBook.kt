/*
 * Carries a combined new and popular book list with its result and sync time.
 */
package com.ixvinix.mybook.api.bean

import com.google.gson.annotations.SerializedName

class JsonNewAndPopularBook {
    /**
     * Gson fills this property from the JSON key newBookAndPopularBook.
     */
    @SerializedName("newBookAndPopularBook")
    var newAndPopularBook: List<JsonBook>? = null

    var result: String? = null
    var syncTime: String? = null
}
