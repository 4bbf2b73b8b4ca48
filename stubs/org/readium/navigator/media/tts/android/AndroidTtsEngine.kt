// Stand-in for Readium's AndroidTtsEngine (not served by any registry): the members this app calls, over
// android.speech.tts.TextToSpeech.
package org.readium.navigator.media.tts.android

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.readium.r2.shared.util.Language

/** Speaks one utterance at a time with the device's TextToSpeech engine. */
class AndroidTtsEngine private constructor(private val tts: TextToSpeech) {

    sealed class Error {
        /** The voice data of [language] is missing or the language is not supported. */
        data class LanguageMissingData(val language: Language) : Error()
        data object Network : Error()
        data object NetworkTimeout : Error()
        data object NotInstalledYet : Error()

        /** Any other TextToSpeech error code. */
        data class Other(val code: Int) : Error()
    }

    /** A voice of the engine. */
    data class Voice(val id: String, val language: Language)

    /** Called with the id of an utterance when it is done, or failed (with its error). */
    internal var onUtteranceEnded: ((utteranceId: String, error: Error?) -> Unit)? = null

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {}

            override fun onDone(utteranceId: String) {
                onUtteranceEnded?.invoke(utteranceId, null)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                onUtteranceEnded?.invoke(utteranceId, Error.Other(TextToSpeech.ERROR))
            }

            override fun onError(utteranceId: String, errorCode: Int) {
                onUtteranceEnded?.invoke(
                    utteranceId,
                    when (errorCode) {
                        TextToSpeech.ERROR_NETWORK -> Error.Network
                        TextToSpeech.ERROR_NETWORK_TIMEOUT -> Error.NetworkTimeout
                        TextToSpeech.ERROR_NOT_INSTALLED_YET -> Error.NotInstalledYet
                        else -> Error.Other(errorCode)
                    },
                )
            }
        })
    }

    /** Applies [preferences]; returns the error when the language cannot be spoken. */
    internal fun submitPreferences(preferences: AndroidTtsPreferences): Error? {
        preferences.speed?.let { tts.setSpeechRate(it.toFloat()) }
        val language = preferences.language ?: return null
        return when (tts.setLanguage(language.locale)) {
            TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED -> Error.LanguageMissingData(language)
            else -> null
        }
    }

    /** Speaks [text] now, dropping whatever was being spoken. */
    internal fun speak(text: String, utteranceId: String) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
    }

    internal fun stop() {
        tts.stop()
    }

    internal fun close() {
        tts.stop()
        tts.shutdown()
    }

    internal companion object {
        /** Starts the device's engine; null when it fails to initialise. */
        suspend fun create(context: Context): AndroidTtsEngine? = suspendCancellableCoroutine { continuation ->
            var tts: TextToSpeech? = null
            tts = TextToSpeech(context) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    continuation.resume(AndroidTtsEngine(tts!!))
                } else {
                    tts?.shutdown()
                    continuation.resume(null)
                }
            }
        }
    }
}
