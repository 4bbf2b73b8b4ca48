// Stand-in for Readium's Presentation (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication.presentation

import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.epub.EpubLayout

/** How the publication is meant to be shown. */
data class Presentation(val layout: EpubLayout? = null)

/** The presentation hints kept in the metadata by the parser. */
val Metadata.presentation: Presentation
    get() = otherMetadata["presentation"] as? Presentation ?: Presentation()
