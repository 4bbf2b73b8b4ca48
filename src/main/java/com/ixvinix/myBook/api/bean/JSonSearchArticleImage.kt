/*
 * Image entry for a search article; size is kept as a String, not parsed as a number.
 */
package com.ixvinix.mybook.api.bean

data class JSonSearchArticleImage(
    val path: String,
    val size: String
)
