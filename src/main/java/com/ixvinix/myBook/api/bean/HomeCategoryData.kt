/*
 * Holds the list of home categories carried inside a HomeCategoryResponse.
 */
package com.ixvinix.mybook.api.bean

data class HomeCategoryData(
    val category: List<HomeCategory>
)
