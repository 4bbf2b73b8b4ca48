// Stand-in for Readium's Decoration (not served by any registry): only the members this app calls.
package org.readium.r2.navigator

import org.readium.r2.shared.publication.Locator

typealias DecorationId = String

/** A mark (highlight, underline) to show at [locator], with app data in [extras]. */
data class Decoration(
    val id: DecorationId,
    val locator: Locator,
    val style: Style,
    val extras: Map<String, Any> = emptyMap(),
) {
    interface Style {
        data class Highlight(val tint: Int, val isActive: Boolean = false) : Style

        data class Underline(val tint: Int, val isActive: Boolean = false) : Style
    }
}
