/*
 * Carries a sale check result whose isSalable string is matched against the companion's codes.
 */
package com.ixvinix.mybook.api.bean

import java.io.Serializable

class JsonSalableStatus : Serializable {
    var result: String? = null
    var isSalable: String? = null
    var deliverId: String? = null

    override fun toString(): String =
        "JsonSalableStatus{result=$result, isSalable='$isSalable', deliverId=$deliverId}"

    companion object {
        /**
         * These are strings, not booleans, so isSalable is compared by equality.
         */
        const val SALABLE = "1"
        const val UNSALABLE = "0"
    }
}
