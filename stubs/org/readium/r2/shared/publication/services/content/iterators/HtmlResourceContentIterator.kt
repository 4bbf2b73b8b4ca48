// Stand-in for Readium's HtmlResourceContentIterator (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication.services.content.iterators

import org.readium.r2.shared.publication.Link

/** Reads the text of HTML resources. */
class HtmlResourceContentIterator {

    class Factory {
        internal fun accepts(link: Link): Boolean =
            link.mediaType?.isHtml ?: link.href.toString().substringBefore('#').lowercase().let {
                it.endsWith(".xhtml") || it.endsWith(".html") || it.endsWith(".htm")
            }

        internal fun paragraphs(html: String): List<String> = htmlParagraphs(html)
    }
}

private val DROPPED = Regex("<(head|script|style)\\b.*?</\\1\\s*>|<!--.*?-->", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
private val BLOCK_BREAK = Regex(
    "<(br|/?(p|div|h[1-6]|li|tr|blockquote|section|article|dt|dd|pre|table|ul|ol|figure|figcaption|aside|header|footer|nav))\\b[^>]*>",
    RegexOption.IGNORE_CASE,
)
private val TAG = Regex("<[^>]*>")
private val ENTITY = Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);")
private val NAMED_ENTITIES = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to "\u00A0")

/** The text blocks of an (X)HTML document: tags stripped, entities decoded, one entry per block element. */
internal fun htmlParagraphs(html: String): List<String> {
    val text = html.replace(DROPPED, "").replace(BLOCK_BREAK, "\n").replace(TAG, "")
    val decoded = ENTITY.replace(text) { match ->
        val name = match.groupValues[1]
        when {
            name.startsWith("#x") || name.startsWith("#X") -> name.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
            name.startsWith("#") -> name.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
            else -> NAMED_ENTITIES[name]
        } ?: match.value
    }
    return decoded.lines().map { it.replace(Regex("\\s+"), " ").trim() }.filter { it.isNotEmpty() }
}
