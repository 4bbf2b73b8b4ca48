// Stand-in for Readium's AndroidTtsPreferences, AndroidTtsSettings and AndroidTtsPreferencesEditor (not served by any
// registry): only the members this app calls.
package org.readium.navigator.media.tts.android

import org.readium.r2.shared.util.Language

/** Read-aloud settings asked for; null leaves a setting unchanged. [speed] 1.0 is the normal rate. */
data class AndroidTtsPreferences(
    val language: Language? = null,
    val speed: Double? = null,
)

/** The read-aloud settings in effect (a type argument of the TTS navigator in this app). */
data class AndroidTtsSettings(val language: Language?, val speed: Double)

/** Edits [AndroidTtsPreferences] (a type argument of the TTS navigator factory in this app). */
class AndroidTtsPreferencesEditor internal constructor(val preferences: AndroidTtsPreferences)
