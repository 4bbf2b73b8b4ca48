// Stand-in for Readium's TtsNavigator (not served by any registry): the members this app calls. It walks the
// publication's text utterance (sentence) by utterance with AndroidTtsEngine.
package org.readium.navigator.media.tts

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.readium.navigator.media.common.MediaNavigator
import org.readium.navigator.media.tts.android.AndroidTtsEngine
import org.readium.navigator.media.tts.android.AndroidTtsPreferences
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.data.ReadError

/** Reads a publication aloud; [S], [P], [E] and [V] name the engine's settings, preferences, error and voice types. */
class TtsNavigator<S, P, E, V> internal constructor(
    private val engine: AndroidTtsEngine,
    private val utterances: List<Utterance>,
    private val listener: Listener,
    startIndex: Int,
) {
    /**
     * The listener is stored but never called in this stub, so onStopRequested never fires,
     * whereas Readium's navigator calls it to ask its owner to stop reading aloud.
     */
    interface Listener {
        /** The navigator asks its owner to stop reading aloud. */
        fun onStopRequested()
    }

    sealed interface State : MediaNavigator.State {
        data object Ready : State, MediaNavigator.State.Ready
        data object Ended : State, MediaNavigator.State.Ended
        data class Failure(val error: Error) : State
    }

    sealed class Error {
        class EngineError(val cause: AndroidTtsEngine.Error) : Error() {
            override fun toString(): String = "EngineError($cause)"
        }

        /**
         * No path in this stub makes a ContentError, so only engine errors reach State.Failure,
         * unlike Readium's navigator, which reports failures to read the publication's content
         * this way.
         */
        class ContentError(val cause: ReadError) : Error() {
            override fun toString(): String = "ContentError($cause)"
        }
    }

    data class Playback(val state: State, val playWhenReady: Boolean, val utterance: String)

    data class Location(val utteranceLocator: Locator)

    /** One sentence of the publication and where it is. */
    internal class Utterance(val text: String, val locator: Locator)

    private var index = startIndex
    private var spokenId: String? = null
    private var sequence = 0

    private val _playback = MutableStateFlow(Playback(State.Ready, false, utterances[index].text))
    val playback: StateFlow<Playback> = _playback.asStateFlow()

    private val _location = MutableStateFlow(Location(utterances[index].locator))
    val location: StateFlow<Location> = _location.asStateFlow()

    private val _currentLocator = MutableStateFlow(utterances[index].locator)
    val currentLocator: StateFlow<Locator> = _currentLocator.asStateFlow()

    init {
        engine.onUtteranceEnded = { id, error -> onUtteranceEnded(id, error) }
    }

    @Synchronized
    fun play() {
        val state = _playback.value.state
        _playback.value = _playback.value.copy(state = if (state is State.Failure) state else State.Ready, playWhenReady = true)
        if (state !is State.Failure) speak()
    }

    @Synchronized
    fun pause() {
        _playback.value = _playback.value.copy(playWhenReady = false)
        spokenId = null
        engine.stop()
    }

    /** Moves to the utterance at [locator] (same resource, by its text or progression); false when not found. */
    @Synchronized
    fun go(locator: Locator): Boolean {
        moveTo(indexOf(utterances, locator) ?: return false)
        return true
    }

    fun hasNextUtterance(): Boolean = index < utterances.lastIndex

    @Synchronized
    fun skipToNextUtterance() {
        if (hasNextUtterance()) moveTo(index + 1)
    }

    @Synchronized
    fun skipToPreviousUtterance() {
        if (index > 0) moveTo(index - 1)
    }

    @Synchronized
    fun submitPreferences(preferences: AndroidTtsPreferences) {
        engine.submitPreferences(preferences)?.let { fail(Error.EngineError(it)) }
    }

    @Synchronized
    fun close() {
        engine.onUtteranceEnded = null
        engine.close()
    }

    private fun moveTo(newIndex: Int) {
        index = newIndex
        val utterance = utterances[index]
        val state = _playback.value.state.let { if (it == State.Ended) State.Ready else it }
        _playback.value = _playback.value.copy(state = state, utterance = utterance.text)
        _location.value = Location(utterance.locator)
        _currentLocator.value = utterance.locator
        if (_playback.value.playWhenReady && state == State.Ready) speak() else engine.stop()
    }

    private fun speak() {
        val id = "utterance-${++sequence}"
        spokenId = id
        engine.speak(utterances[index].text, id)
    }

    @Synchronized
    private fun onUtteranceEnded(id: String, error: AndroidTtsEngine.Error?) {
        if (id != spokenId) return
        spokenId = null
        when {
            error != null -> fail(Error.EngineError(error))
            hasNextUtterance() -> moveTo(index + 1)
            else -> _playback.value = _playback.value.copy(state = State.Ended)
        }
    }

    private fun fail(error: Error) {
        spokenId = null
        engine.stop()
        _playback.value = _playback.value.copy(state = State.Failure(error), playWhenReady = false)
    }

    internal companion object {
        /** The utterance at [locator]: in its resource, the one holding its text, else the one at its progression. */
        fun indexOf(utterances: List<Utterance>, locator: Locator): Int? {
            val href = locator.href.removeFragment()
            val candidates = utterances.indices.filter { utterances[it].locator.href == href }
            if (candidates.isEmpty()) return null
            val progression = locator.locations.progression ?: 0.0
            val atProgression = candidates.indexOfLast { (utterances[it].locator.locations.progression ?: 0.0) <= progression }
                .coerceAtLeast(0)
            val highlight = locator.text.highlight?.trim().orEmpty()
            val byText = if (highlight.isEmpty()) null else (atProgression until candidates.size).firstOrNull {
                val text = utterances[candidates[it]].text
                text in highlight || highlight in text
            }
            return candidates[byText ?: atProgression]
        }
    }
}
