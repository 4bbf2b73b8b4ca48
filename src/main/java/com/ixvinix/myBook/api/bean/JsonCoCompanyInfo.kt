/*
 * Serializable bean holding a status string and a nested response with company and company-user
 * ids.
 */
package com.ixvinix.mybook.api.bean

import java.io.Serializable

class JsonCoCompanyInfo : Serializable {

    var status: String? = null
    var response: Response? = null

    inner class Response : Serializable {
        var companyId: String? = null
        var companyUserId: String? = null
    }

    /**
     * Uses safe calls, so a null response prints null for both ids.
     */
    override fun toString(): String {
        return "JsonCoCompanyInfo{" +
                "companyId=" + response?.companyId +
                ", companyUserId='" + response?.companyUserId + '\''.toString() +
                '}'.toString()
    }
}
