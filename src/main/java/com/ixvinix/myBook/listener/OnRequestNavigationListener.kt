/*
 * Navigation callback whose single article method defaults to doing nothing.
 */
package com.ixvinix.myBook.listener

interface OnRequestNavigationListener {
    fun navigateToArticle() {
    }
}
