/*
 * A Serializable value that pairs an article's title with its id.
 */
package com.ixvinix.myBook.data.entity

import java.io.Serializable

data class BookArticle(
        val title: String,
        val articleId: String
) : Serializable
