/*
 * Holds an entity, a list of ebooks and a separately supplied count.
 */
package com.ixvinix.mybook.api.bean

data class SelectedHistoryResultData(
    val momoSSoEntity: MomoSSoEntity,
    val ebooks: List<Ebook>,
    val count: Int
)
