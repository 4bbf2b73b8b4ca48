/*
 * Works out whether a publication's text calls for vertical layout, horizontal layout, or both, by
 * scanning the start of its HTML chapters and then its CSS files for marker tokens or writing-mode
 * declarations. Findings build up across resources, and either loop returns early as soon as both
 * kinds have been seen.
 */
package com.ixvinix.myBook.readingmode.epub

import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication

private suspend fun ReadiumReaderActivity.computeTextLayoutSupport(publication: Publication): ReadiumReaderActivity.TextLayoutSupport {
    var hasVertical = false
    var hasHorizontal = false

    // Each flag is tested only while it is still false, so a later resource can add a finding but
    // never clear one.
    fun inspect(content: String) {
        if (!hasVertical) {
            hasVertical = ReadiumReaderActivity.VRTL_TOKEN_REGEX.containsMatchIn(content) ||
                ReadiumReaderActivity.VERTICAL_WRITING_MODE_REGEX.containsMatchIn(content)
        }
        if (!hasHorizontal) {
            hasHorizontal = ReadiumReaderActivity.HLTR_TOKEN_REGEX.containsMatchIn(content) ||
                ReadiumReaderActivity.HORIZONTAL_WRITING_MODE_REGEX.containsMatchIn(content)
        }
    }

    // Reads only the first maxBytes of the resource
    suspend fun scanLink(link: Link, maxBytes: Long) {
        val resource = publication.get(link) ?: return
        try {
            // A failed read is skipped and leaves the flags unchanged; the resource is closed in
            // every case.
            resource.read(0L until maxBytes).getOrNull()?.let { data ->
                inspect(String(data, Charsets.UTF_8))
            }
        } finally {
            resource.close()
        }
    }

    for (link in publication.readingOrder) {
        if (!isHtmlLink(link)) continue
        // Only the first 8,192 bytes of each chapter are scanned.
        scanLink(link, 8_192)
        if (hasVertical && hasHorizontal) {
            return ReadiumReaderActivity.TextLayoutSupport(
                true,
                true,
            )
        }
    }
    for (link in publication.resources) {
        if (!isCssLink(link)) continue
        // Stylesheets are scanned further, up to 65,536 bytes each.
        scanLink(link, 65_536)
        if (hasVertical && hasHorizontal) {
            return ReadiumReaderActivity.TextLayoutSupport(
                true,
                true,
            )
        }
    }

    // If no resource matched, both values come back false.
    return ReadiumReaderActivity.TextLayoutSupport(
        hasVertical,
        hasHorizontal,
    )
}
