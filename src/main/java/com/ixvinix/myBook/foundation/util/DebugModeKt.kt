@file:JvmName("DebugModeKt")

package com.ixvinix.myBook.foundation.util

/**
 * Code inside the block must not be relied on for side effects.
 */
fun debug(block: () -> Unit) {
    // The block is never run in this build.
}
