/*
 * Represents a load either in progress or finished with data and its sort type.
 */
package com.ixvinix.myBook.core.bean

sealed class BookLoadingState<out T> {
    /**
     * Because T is covariant, this single object stands for Loading of any BookLoadingState<T>.
     */
    object Loading: BookLoadingState<Nothing>()
    data class Finish<out T>(val sortType: Int, val data: T): BookLoadingState<T>()
}
