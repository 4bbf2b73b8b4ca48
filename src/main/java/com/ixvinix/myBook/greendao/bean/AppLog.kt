/*
 * Holds one log entry's text and time string; its nullable id defaults to zero.
 */
package com.ixvinix.myBook.greendao.bean

data class AppLog(
        var id: Long? = 0,
        var data:String,
        var time:String)
