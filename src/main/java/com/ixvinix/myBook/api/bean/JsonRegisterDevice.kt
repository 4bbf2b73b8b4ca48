package com.ixvinix.mybook.api.bean

/**
 * result "OK" carries the device certificate, hex encoded, in p12.
 */
class JsonRegisterDevice {
    var result: String? = null
    var p12: String? = null
}
