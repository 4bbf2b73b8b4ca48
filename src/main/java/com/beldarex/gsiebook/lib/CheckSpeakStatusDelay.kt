package com.beldarex.gsiebook.lib

import kotlinx.coroutines.delay

// Waits one minute before the speak status is checked again
internal suspend fun checkSpeakStatusDelay() {
    // Suspends without blocking the thread; cancelling the coroutine ends the wait early.
    delay(60000)
}
