/*
 * Returns the caller's creation extras when a producer is given, otherwise the activity's default
 * extras.
 */
package com.ixvinix.myBook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public fun ComponentActivity.defaultViewModelExtrasProducer(
    extrasProducer: (() -> CreationExtras)?,
): CreationExtras {
    return extrasProducer?.invoke() ?: defaultViewModelCreationExtras
}
