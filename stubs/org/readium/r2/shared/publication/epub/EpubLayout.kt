// Stand-in for Readium's EpubLayout (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication.epub

/** rendition:layout of an EPUB: "pre-paginated" is FIXED, anything else REFLOWABLE. */
enum class EpubLayout { FIXED, REFLOWABLE }
