/*
 * Mutable holder that CheckVersionUtil fills while checking for an app update; forceUpdate stays
 * "0" unless the server sends a value.
 */
package com.ixvinix.myBook.core.task

class CheckVersionResult {
    var ebookError: String? = null
    var description: String? = null
    var error: String? = null
    var forceUpdate: String = "0"
    var apkDlUrl: String? = null
    var version: String? = null
    var isIgnoreNormalUpdate: Boolean = false
    var isHasTimeOutError: Boolean = false
    var isResponseOK: Boolean = false
    var serverStatus: Boolean = false

}
