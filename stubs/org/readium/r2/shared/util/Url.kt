// Stand-in for Readium's Url and AbsoluteUrl (not served by any registry): only the members this app calls.
package org.readium.r2.shared.util

import java.net.URI
import java.net.URISyntaxException

/** A URL, absolute or relative; two URLs are equal when their strings are. */
open class Url internal constructor(internal val uri: URI) {

    /** The decoded path, e.g. "OEBPS/Text/a b.xhtml" for "OEBPS/Text/a%20b.xhtml#p1". */
    val path: String? get() = uri.path

    /** This URL resolved against [base] when it is relative. */
    internal fun resolveAgainst(base: Url): Url = create(base.uri.resolve(uri))

    internal fun removeFragment(): Url =
        if (uri.rawFragment == null) this else create(URI(uri.toString().substringBefore('#')))

    override fun toString(): String = uri.toString()

    override fun equals(other: Any?): Boolean = other is Url && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()

    companion object {
        /** Parses an encoded URL string; null when it is not a valid URL. */
        operator fun invoke(url: String): Url? =
            try {
                create(URI(url))
            } catch (e: URISyntaxException) {
                null
            }

        /** A relative URL whose path is [path] (not yet percent-encoded). */
        internal fun fromDecodedPath(path: String): Url? =
            try {
                create(URI(null, null, path, null))
            } catch (e: URISyntaxException) {
                null
            }

        internal fun create(uri: URI): Url = if (uri.isAbsolute) AbsoluteUrl(uri) else Url(uri)
    }
}

/** A URL with a scheme, e.g. an external link or a file URL. */
class AbsoluteUrl internal constructor(uri: URI) : Url(uri)
