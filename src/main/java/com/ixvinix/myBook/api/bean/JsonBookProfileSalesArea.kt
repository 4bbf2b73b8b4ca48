/*
 * Serializable bean for a book's sales area: name, allowed flag and error message.
 */
package com.ixvinix.mybook.api.bean

import java.io.Serializable

class JsonBookProfileSalesArea : Serializable {
    var salesAreaName: String? = null
    /**
     * Starts true, so an unset flag means the area is allowed.
     */
    var isAllowedArea = true
    var errMsg: String? = null

    override fun toString(): String {
        return "JsonBookProfileSalesArea{" +
                "salesAreaName=" + salesAreaName +
                ", isAllowedArea='" + isAllowedArea + '\''.toString() +
                ", errMsg='" + errMsg + '\''.toString() +
                '}'.toString()
    }
}
