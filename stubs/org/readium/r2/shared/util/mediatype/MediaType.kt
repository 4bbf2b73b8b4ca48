// Stand-in for Readium's MediaType (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util.mediatype

/** A media type such as "application/xhtml+xml"; parameters are kept in [toString] only. */
class MediaType private constructor(private val string: String) {

    /** type/subtype in lower case, without parameters. */
    private val base: String = string.substringBefore(';').trim().lowercase()

    val isHtml: Boolean get() = base == "text/html" || base == "application/xhtml+xml"

    fun matches(other: MediaType?): Boolean = other != null && other.base == base

    override fun toString(): String = string

    override fun equals(other: Any?): Boolean = other is MediaType && other.base == base

    override fun hashCode(): Int = base.hashCode()

    companion object {
        /** Parses "type/subtype[;params]"; null when there is no slash. */
        operator fun invoke(string: String): MediaType? =
            if (string.substringBefore(';').contains('/')) MediaType(string.trim()) else null

        val XHTML: MediaType = MediaType("application/xhtml+xml")
        val HTML: MediaType = MediaType("text/html")
        val CSS: MediaType = MediaType("text/css")
        val PDF: MediaType = MediaType("application/pdf")
        val EPUB: MediaType = MediaType("application/epub+zip")
        val ZIP: MediaType = MediaType("application/zip")
        val NCX: MediaType = MediaType("application/x-dtbncx+xml")
    }
}
