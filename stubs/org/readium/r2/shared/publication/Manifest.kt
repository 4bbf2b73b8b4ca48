// Stand-in for Readium's Manifest (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication

/** What a publication is made of, as read by the parser. */
data class Manifest(
    val metadata: Metadata,
    val readingOrder: List<Link> = emptyList(),
    val resources: List<Link> = emptyList(),
    val tableOfContents: List<Link> = emptyList(),
)
