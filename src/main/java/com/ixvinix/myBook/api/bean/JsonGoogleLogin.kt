package com.ixvinix.mybook.api.bean

/**
 * status "success" carries the account in data.
 */
class JsonGoogleLogin {
    var status: String? = null
    var message: String? = null
    var data: Data? = null

    class Data {
        var uid: String? = null
        var authCode: String? = null
        var momoCustNo: String? = null
        var nickname: String? = null
    }
}
