/*
 * Holds the CategorysEBooks list that EbooksByCategoryResponse carries as resultData.
 */
package com.ixvinix.mybook.api.bean

data class EbooksData(
    val categorysEBooks: List<CategorysEBooks>
)
