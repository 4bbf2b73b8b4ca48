/*
 * Identifies a book by its store type string and its book id.
 */
package com.ixvinix.myBook.data.entity

class SimpleBookStore(
    var bookStoreType: String,
    var bookId: String
)
