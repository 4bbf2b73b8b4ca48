/*
 * Callback contract for list item clicks, by position or by item, and for delete-button clicks.
 */
package com.ixvinix.myBook.readingmode.common.listener

interface OnRecyclerViewItemClickListener<T> {
    fun onItemClick(position: Int)
    fun onItemClick(item: T)
    fun onDeleteButtonClick(position: Int)
}
