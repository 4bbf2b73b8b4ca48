// Stand-in for Readium's EpubPreferences (not served by any registry): the members this app calls, enableGesturePage included.
package org.readium.r2.navigator.epub

import org.readium.r2.navigator.preferences.ColumnCount
import org.readium.r2.navigator.preferences.ReadingProgression
import org.readium.r2.navigator.preferences.Spread
import org.readium.r2.navigator.preferences.Theme

/** Reader settings for [EpubNavigatorFragment]; null leaves a setting at its default. */
data class EpubPreferences(
    val verticalText: Boolean? = null,
    val readingProgression: ReadingProgression? = null,
    val columnCount: ColumnCount? = null,
    /** Scale of the default font size, 1.0 = 100%. */
    val fontSize: Double? = null,
    val publisherStyles: Boolean? = null,
    val scroll: Boolean? = null,
    val theme: Theme? = null,
    val spread: Spread? = null,
    /** Whether pages may be turned by swiping. */
    val enableGesturePage: Boolean? = null,
)
