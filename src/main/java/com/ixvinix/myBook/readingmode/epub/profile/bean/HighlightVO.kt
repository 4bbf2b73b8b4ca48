/*
 * Plain holder for one highlight's data, kept as mutable nullable properties with zero defaults.
 * The full constructor fills every property at once and takes non-null strings, so a caller that
 * lacks any of those values uses the empty constructor and sets properties one by one.
 */
package com.ixvinix.myBook.readingmode.epub.profile.bean

class HighlightVO {
    var id: Long = 0
    var idref: String? = null
    var bookId: String? = null
    var serialize: String? = null
    var text: String? = null
    var isNote = 0
    var cfi: String? = null
    var title: String? = null
    var spitSerialize: String? = null
    var percentOfHtml = 0f
    var percentOfBook = 0f
    var spineItemPageIndex = 0

    /**
     * Copies each argument into the matching property; the non-null string parameters are stored
     * in nullable properties, so they may later be set to null.
     */
    constructor(
        id: Long,
        idref: String,
        bookId: String,
        serialize: String,
        text: String,
        isNote: Int,
        cfi: String,
        title: String,
        spitSerialize: String,
        percentOfHtml: Float,
        percentOfBook: Float,
        spineItemPageIndex: Int,
    ) {
        this.id = id
        this.idref = idref
        this.bookId = bookId
        this.serialize = serialize
        this.text = text
        this.isNote = isNote
        this.cfi = cfi
        this.title = title
        this.spitSerialize = spitSerialize
        this.percentOfHtml = percentOfHtml
        this.percentOfBook = percentOfBook
        this.spineItemPageIndex = spineItemPageIndex
    }

    /**
     * Leaves every property at its default: 0 for the ids and counters, 0f for the percents, null
     * for the strings.
     */
    constructor()
}
