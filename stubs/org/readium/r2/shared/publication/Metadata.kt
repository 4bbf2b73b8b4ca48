// Stand-in for Readium's Metadata (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication

import org.readium.r2.shared.util.Language

data class Metadata(
    val title: String? = null,
    val language: Language? = null,
    val readingProgression: ReadingProgression? = null,
    /** The OPF package version, e.g. "2.0" or "3.0"; empty when not an EPUB. */
    val epubVersion: String = "",
    /** The media type of the publication, e.g. "application/epub+zip". */
    val type: String? = null,
    val otherMetadata: Map<String, Any> = emptyMap(),
)
