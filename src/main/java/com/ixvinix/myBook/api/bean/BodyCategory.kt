/*
 * Pairs a category title with the URL of its image.
 */
package com.ixvinix.mybook.api.bean

data class BodyCategory(
    val title: String,
    val imgUrl: String
)
