/*
 * Callback contract that receives one visibility flag for a view.
 */
package com.ixvinix.myBook.listener

interface BookCaseViewVisibleListener {
    fun isViewVisible(isVisible: Boolean)
}
