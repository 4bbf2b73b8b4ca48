/*
 * A status and message reply; both stay null when absent.
 */
package com.ixvinix.mybook.api.bean

class JsonSyncDeserveFreebieUser {
    var status: String? = null
    var message: String? = null
}
