package com.ixvinix.mybook.api.bean

/**
 * status "ok" means accepted. id is not sent by the server: the app sets it to the local log id.
 */
class JsonResult {
    var status: String? = null
    var id: Long? = null
}
