/*
 * Lets callers build a view model with a lambda that receives the SavedStateHandle; no default
 * arguments are passed.
 */
package com.ixvinix.myBook.core.viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class SavedStateViewModelProviderFactory<T>(
    owner: SavedStateRegistryOwner,
    private val creator: (SavedStateHandle) -> T
): AbstractSavedStateViewModelFactory(
    owner,
    null
) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Unchecked cast: the lambda must return the requested class.
        return creator(handle) as T
    }

}
