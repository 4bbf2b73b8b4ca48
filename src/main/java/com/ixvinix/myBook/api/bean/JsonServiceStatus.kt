/*
 * A serializable pair of a service name and its status.
 */
package com.ixvinix.mybook.api.bean

import java.io.Serializable

class JsonServiceStatus : Serializable {
    var serviceName: String? = null
    var status: String? = null
}
