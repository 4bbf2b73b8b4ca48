package com.ixvinix.myBook.readingmode.epub.reader.tts

/**
 * The collectors TtsController starts once its manager is set up: each follows one flow of
 * [TtsManager] for as long as the activity's lifecycle scope lives.
 */

/** Playback state → play/pause button and auto-scroll. */
internal suspend fun collectPlaybackState(manager: TtsManager, controller: TtsController) {
    manager.playbackState.collect { state -> controller.updateTtsControllerBarState(state) }
}

/** Spoken sentence → subtitle text. */
internal suspend fun collectUtteranceText(manager: TtsManager, controller: TtsController) {
    manager.currentUtterance.collect { text -> text?.let { controller.updateUtteranceText(it) } }
}

/** Spoken position → the page follows the voice. */
internal suspend fun collectLocatorForPageSync(manager: TtsManager, controller: TtsController) {
    manager.currentLocator.collect { locator -> locator?.let { controller.syncNavigatorToTtsLocation(it) } }
}

/** Spoken position → highlight on the current utterance. */
internal suspend fun collectLocatorForHighlight(manager: TtsManager, controller: TtsController) {
    manager.currentLocator.collect { locator -> locator?.let { controller.applyTtsHighlight(it) } }
}
