/*
 * Returns the activity's own view-model store as an extension function.
 */
package com.ixvinix.myBook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public fun ComponentActivity.defaultViewModelStoreProducer(): ViewModelStore {
    return viewModelStore
}
