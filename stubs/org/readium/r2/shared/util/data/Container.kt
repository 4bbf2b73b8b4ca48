// Stand-in for Readium's Container (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.data

import org.readium.r2.shared.util.Url

/** A set of entries (e.g. the files of a ZIP) addressed by relative URL. */
interface Container<out E> {

    val entries: Set<Url>

    /** The entry at [url] (its fragment is ignored), or null when there is none. */
    operator fun get(url: Url): E?

    fun close()
}
