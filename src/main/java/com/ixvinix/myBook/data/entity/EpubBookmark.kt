/*
 * Holds one bookmark as a mutable value object whose equality, hashCode and copy come from all
 * eleven fields.
 */
package com.ixvinix.myBook.data.entity

/**
 * Every field defaults to null, so an instance can be built with no arguments and filled in later.
 */
data class EpubBookmark(
    var id: Long? = null,
    var bookId: String? = null,
    var cfi: String? = null,
    var idRef: String? = null,
    var text: String? = null,
    var title: String? = null,
    var percentOfHtml: Double? = null,
    var percentOfBook: Double? = null,
    var horizontalCFI: String? = null,
    var verticalCFI: String? = null,
    var locatorJson: String? = null
)
