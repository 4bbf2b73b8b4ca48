// Stand-in for Readium's SelectableNavigator and Selection (not served by any registry): only the members this app calls.
package org.readium.r2.navigator

import org.readium.r2.shared.publication.Locator

/** A navigator whose text the user can select. */
interface SelectableNavigator {

    /** The current user selection, or null when nothing is selected. */
    suspend fun currentSelection(): Selection?

    fun clearSelection()
}

/** A user selection: its [locator] holds the selected text in text.highlight. */
data class Selection(val locator: Locator)
