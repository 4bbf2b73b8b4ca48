/*
 * Pairs an app category code with its display name.
 */
package com.ixvinix.mybook.api.bean

data class ApisCategory(
    val appCategory: String,
    val appCategoryName: String
)
