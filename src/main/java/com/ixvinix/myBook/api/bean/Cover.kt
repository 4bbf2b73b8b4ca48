/*
 * Immutable value that pairs an image URL string with an integer size.
 */
package com.ixvinix.mybook.api.bean

data class Cover(val imgUrl: String, val size: Int)
