/*
 * Kinds of user action a composable can report.
 */
package com.ixvinix.myBook.compose

enum class ActionType {SEARCH,DOWNLOAD,DELETE,BANNER,CATAGORY_DETIAl,BOOK_DETAIL,NOTIFICATION_CENTER}
