/*
 * Mutable result holder: ok flag defaulting true, errorSourceId, optional exception and
 * properties.
 */
package com.ixvinix.myBook.bean

data class ResultForGetViewSettings(
        var ok: Boolean = true,

        var errorSourceId: Int,

        var exception: Exception? = null,

        var viewerProperties: String? = null

)
