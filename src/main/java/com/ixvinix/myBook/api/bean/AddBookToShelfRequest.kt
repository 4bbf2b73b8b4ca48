/*
 * Wraps a payload string in decryptValue, where decryptType defaults to AES and version to v1.0.
 */
package com.ixvinix.mybook.api.bean

data class AddBookToShelfRequest(
    val decryptType: String = "AES",
    val version: String = "v1.0",
    val decryptValue: String
)
