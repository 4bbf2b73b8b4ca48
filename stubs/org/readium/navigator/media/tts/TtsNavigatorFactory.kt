// Stand-in for Readium's TtsNavigatorFactory (not served by any registry): only the members this app calls.
package org.readium.navigator.media.tts

import android.app.Application
import org.readium.navigator.media.tts.android.AndroidTtsEngine
import org.readium.navigator.media.tts.android.AndroidTtsPreferences
import org.readium.navigator.media.tts.android.AndroidTtsPreferencesEditor
import org.readium.navigator.media.tts.android.AndroidTtsSettings
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.content.DefaultContentService
import org.readium.r2.shared.util.Try

/** Makes [TtsNavigator]s reading [publication] with the device's TextToSpeech engine. */
class TtsNavigatorFactory<S, P, F, E, V> private constructor(
    private val application: Application,
    private val publication: Publication,
    private val contentService: DefaultContentService,
) {
    sealed class Error {
        /** The publication has no text to read. */
        class UnsupportedPublication : Error()

        /** The TextToSpeech engine failed to start. */
        class EngineInitialization : Error()

        override fun toString(): String = javaClass.simpleName
    }

    /** Starts the engine and a navigator at [initialLocator] (the beginning when null). */
    suspend fun createNavigator(
        listener: TtsNavigator.Listener,
        initialLocator: Locator? = null,
    ): Try<TtsNavigator<S, P, E, V>, Error> {
        val utterances = utterances()
        if (utterances.isEmpty()) return Try.failure(Error.UnsupportedPublication())
        val engine = AndroidTtsEngine.create(application) ?: return Try.failure(Error.EngineInitialization())
        val start = initialLocator?.let { TtsNavigator.indexOf(utterances, it) } ?: 0
        return Try.success(TtsNavigator(engine, utterances, listener, start))
    }

    /** The sentences of the reading order, each with a locator (progression = its offset in the resource's text). */
    private suspend fun utterances(): List<TtsNavigator.Utterance> {
        val readingOrder = publication.readingOrder
        return readingOrder.flatMapIndexed { resourceIndex, link ->
            val text = contentService.paragraphs(link).joinToString("\n")
            var cursor = 0
            text.split('\n').flatMap { it.split(SENTENCE_END) }.map { it.trim() }.filter { it.isNotEmpty() }.map { sentence ->
                val start = text.indexOf(sentence, cursor).coerceAtLeast(cursor)
                cursor = start + sentence.length
                val progression = start.toDouble() / text.length
                TtsNavigator.Utterance(
                    text = sentence,
                    locator = Locator(
                        href = link.url().removeFragment(),
                        mediaType = link.mediaType ?: org.readium.r2.shared.util.mediatype.MediaType.XHTML,
                        title = link.title,
                        locations = Locator.Locations(
                            progression = progression,
                            totalProgression = (resourceIndex + progression) / readingOrder.size,
                        ),
                        text = Locator.Text(
                            before = text.substring((start - CONTEXT_CHARS).coerceAtLeast(0), start),
                            highlight = sentence,
                            after = text.substring(cursor, (cursor + CONTEXT_CHARS).coerceAtMost(text.length)),
                        ),
                    ),
                )
            }
        }
    }

    companion object {
        private val SENTENCE_END = Regex("(?<=[。！？!?；;])|(?<=\\.)\\s+")
        private const val CONTEXT_CHARS = 50

        /** A factory for [publication], or null when it has no content service to give its text. */
        operator fun invoke(
            application: Application,
            publication: Publication,
        ): TtsNavigatorFactory<AndroidTtsSettings, AndroidTtsPreferences, AndroidTtsPreferencesEditor, AndroidTtsEngine.Error, AndroidTtsEngine.Voice>? =
            publication.contentService?.let { TtsNavigatorFactory(application, publication, it) }
    }
}
