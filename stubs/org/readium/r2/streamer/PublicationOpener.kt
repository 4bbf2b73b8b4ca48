// Stand-in for Readium's PublicationOpener (not served by any registry): only the members this app calls.
package org.readium.r2.streamer

import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.streamer.parser.DefaultPublicationParser

/**
 * Opens an [Asset] as a [Publication] with [parser]. Content protections are not supported by this
 * stand-in ([contentProtections] must be empty); [open]'s allowUserInteraction and warnings are unused.
 */
class PublicationOpener(
    private val parser: DefaultPublicationParser,
    private val contentProtections: List<Any> = emptyList(),
) {
    sealed class OpenError(val message: String) {
        class FormatNotSupported(message: String) : OpenError(message)
        class Reading(message: String) : OpenError(message)

        override fun toString(): String = "${javaClass.simpleName}: $message"
    }

    suspend fun open(
        asset: Asset,
        allowUserInteraction: Boolean,
        warnings: Any? = null,
    ): Try<Publication, OpenError> = parser.parse(asset)
}
