/*
 * Account info whose nullable statusCode is checked against two string constants to report a
 * deleted or invalid account.
 */
package com.ixvinix.mybook.api.bean

data class JsonAccountInfo(
    val status: String?,
    val nickname: String?,
    val message: String?,
    val statusCode: String?
) {

    /**
     * True only on an exact string match, so a null statusCode gives false.
     */
    fun isDeleted(): Boolean {
        return statusCode == ERROR_ACCOUNT_DELETED
    }

    fun isInvalid(): Boolean {
        return statusCode == ERROR_ACCOUNT_INVALID
    }

    companion object {
        /**
         * Compared as strings, so leading zeros must match exactly.
         */
        const val ERROR_ACCOUNT_DELETED = "0011"
        /** 無有效會員 */
        const val ERROR_ACCOUNT_INVALID = "0012"
    }
}
