/*
 * Describes an error to show: title, message, type, code, timestamp text and visibility.
 */
package com.ixvinix.mybook.api.bean

data class ErrorDisplay(
    val title: String,
    val message: String,
    val type: String,
    val timestamp: String,
    val isVisible: Boolean,
    val code: String
)
