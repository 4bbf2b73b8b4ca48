package com.ixvinix.myBook.readingmode.epub.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelFactory 輔助函式
 *
 * 簡化 ViewModelFactory 的建立
 * 
 * 使用方式：
 * ```
 * val factory = createViewModelFactory { MyViewModel(dependency1, dependency2) }
 * val viewModel: MyViewModel = viewModel(factory = factory)
 * ```
 */
inline fun <reified T : ViewModel> createViewModelFactory(
    crossinline factory: () -> T
): ViewModelProvider.Factory {
    return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: Class<V>): V {
            // Passes when modelClass is T or a supertype of T, so requesting ViewModel itself also
            // gets this instance.
            if (modelClass.isAssignableFrom(T::class.java)) {
                return factory() as V
            }
            // Any unrelated class is rejected here.
            throw IllegalAccessException("Unknown ViewModel class")
        }
    }
}
