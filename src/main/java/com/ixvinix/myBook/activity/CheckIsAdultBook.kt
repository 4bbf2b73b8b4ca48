/*
 * Decides whether the book needs an adult-age dialog and, if so, shows it with actions that either
 * close this activity or set the agreement property.
 */
package com.ixvinix.myBook.activity

import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.util.DialogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExternalBookProfileActivity.checkIsAdultBook(isAdult: Boolean) {
    // A true argument skips the lookup; otherwise isAdultBook runs on the IO dispatcher.
    val isAdult18picked = if (isAdult) true else withContext(Dispatchers.IO) {
        isAdultBook()
    }
    // isAdultBook can return null, so comparing with true handles null like false.
    if (isAdult18picked == true) {
        DialogUtils.showAdultDialog(
            this@checkIsAdultBook,
            {
                finish()
            },
            {
                PropertiesModel.setPropertiesValue("KEY_AGREE_18_age", true)

            }
        )
    }
}
