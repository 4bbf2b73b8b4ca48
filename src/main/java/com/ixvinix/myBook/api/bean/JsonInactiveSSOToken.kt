package com.ixvinix.mybook.api.bean

/**
 * ret_code "0" means the token was revoked.
 */
class JsonInactiveSSOToken {
    var ret_code: String? = null
    var message: String? = null
}
