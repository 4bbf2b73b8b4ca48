package com.ixvinix.myBook.readingmode.epub.drm

import android.content.Context
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.data.Container
import org.readium.r2.shared.util.resource.Resource

/**
 * Container wrapper that transparently decrypts .twm resources.
 *
 * When Readium resolves a manifest href like "OEBPS/Text/ch1.xhtml",
 * this container looks for "OEBPS/Text/ch1.xhtml.twm" and wraps it
 * in a [DecryptingResource] for on-the-fly decryption.
 */
class DecryptingContainer(
    private val originalContainer: Container<Resource>,
    private val tebPath: String,
    private val p12Path: String,
    private val context: Context
) : Container<Resource> {

    override val entries: Set<Url>
        get() = originalContainer.entries.map { url ->
            // Show .twm entries with .twm stripped for manifest mapping
            val path = url.path
            if (path != null && path.endsWith(".twm")) {
                // Url() gives null when the stripped path can't be parsed, so that entry stays
                // listed under its .twm name.
                Url(path.removeSuffix(".twm")) ?: url
            } else {
                url
            }
        }.toSet()

    /**
     * An unencrypted entry wins over its .twm twin, which is only tried when the plain lookup
     * misses.
     */
    override operator fun get(url: Url): Resource? {
        // Try original URL first
        originalContainer[url]?.let { return it }

        // Look for the .twm encrypted version
        val path = url.path ?: return null
        val encryptedUrl = Url("$path.twm") ?: return null
        val encryptedResource = originalContainer[encryptedUrl] ?: return null

        // A new wrapper is built on every lookup and gets the requested href, not the .twm one.
        return DecryptingResource(
            originalResource = encryptedResource,
            tebPath = tebPath,
            p12Path = p12Path,
            context = context,
            resourceUrl = url
        )
    }

    override fun close() {
        originalContainer.close()
    }
}
