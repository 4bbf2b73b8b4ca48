/*
 * Exposes the activity's default view-model factory through an extension function.
 */
package com.ixvinix.myBook.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

public fun ComponentActivity.defaultViewModelFactoryProducer(): ViewModelProvider.Factory {
    return defaultViewModelProviderFactory
}
