package com.ixvinix.mybook.api.bean

/**
 * result "00" carries the account id.
 */
class JsonUserAccount {
    var result: String? = null
    var accountId: String? = null
}
