/*
 * Holds a user id with an auth code and an expiry, either of which may be null.
 */
package com.ixvinix.mybook.api.bean

data class Account (
    val userId: String,
    val authCode: String?,
    val expiresAt: String?
)
