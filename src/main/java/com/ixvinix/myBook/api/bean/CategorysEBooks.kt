/*
 * Bundles a category listing with its codes, ebooks, subcategories and count.
 */
package com.ixvinix.mybook.api.bean

data class CategorysEBooks(
val categoryName: Any?,
val parentCode: Any?,
val categoryCode: Any?,
val ebooks: List<Ebook>?,
val categories: List<ApisCategory>,
val count: Int
)
