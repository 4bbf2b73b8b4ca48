// Stand-in for Readium's Link (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication

import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

/** A resource of the publication (reading order, resources) or an entry of its table of contents. */
data class Link(
    /** Relative to the root of the publication's container, e.g. "OEBPS/Text/ch1.xhtml#p2". */
    val href: Url,
    val mediaType: MediaType? = null,
    val title: String? = null,
    val children: List<Link> = emptyList(),
) {
    /** The URL to give the container and navigators. */
    fun url(): Url = href
}
