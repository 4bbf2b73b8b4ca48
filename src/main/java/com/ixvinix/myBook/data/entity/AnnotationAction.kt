/*
 * Two annotation actions, add and delete, each stored as a one-letter code.
 */
package com.ixvinix.myBook.data.entity

enum class AnnotationAction(val value: String) {
    ADD("A"),
    DELETE("D")
}
