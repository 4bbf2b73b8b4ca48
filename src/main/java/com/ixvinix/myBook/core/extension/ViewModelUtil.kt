/*
 * Gives activities and fragments a typed getViewModel call. Each overload passes its receiver as
 * both the store owner and the saved-state owner to createViewModelProvider. That function uses a
 * plain ViewModelProvider when no creator is given and a SavedStateViewModelProviderFactory
 * wrapping the creator otherwise.
 */
package com.ixvinix.myBook.core.extension

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(
    noinline creator: ((SavedStateHandle) -> T)? = null
): T {
    return createViewModelProvider(this, this, creator)
}

inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: ((SavedStateHandle) -> T)? = null): T {
    return createViewModelProvider(this, this, creator)
}

inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(
    noinline creator: ((SavedStateHandle) -> T)? = null
): T {
    return createViewModelProvider(this, this, creator)
}

/**
 * T is reified so that T::class.java can be read. The creator is noinline because it is passed as
 * a value into the factory.
 */
inline fun <reified T : ViewModel> createViewModelProvider(
    viewModelStoreOwner: ViewModelStoreOwner,
    savedStateRegistryOwner: SavedStateRegistryOwner,
    noinline creator: ((SavedStateHandle) -> T)? = null
): T {
    val provider = if (creator == null) {
        ViewModelProvider(viewModelStoreOwner)
    } else {
        ViewModelProvider(viewModelStoreOwner, SavedStateViewModelProviderFactory(savedStateRegistryOwner, creator))
    }
    // ViewModelProvider returns the instance already held in the owner's store for this class, so
    // the creator runs only when none exists yet.
    return provider.get(T::class.java)
}
