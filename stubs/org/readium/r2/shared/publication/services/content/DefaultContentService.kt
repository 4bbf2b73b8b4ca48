// Stand-in for Readium's DefaultContentService (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication.services.content

import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.content.iterators.HtmlResourceContentIterator

/** Gives the text of a publication's resources, through the iterator factory that accepts each one. */
class DefaultContentService private constructor(
    private val publication: Publication,
    private val iteratorFactories: List<HtmlResourceContentIterator.Factory>,
) {
    /** The text blocks of [link]; empty when no factory accepts it or it cannot be read. */
    internal suspend fun paragraphs(link: Link): List<String> {
        val factory = iteratorFactories.firstOrNull { it.accepts(link) } ?: return emptyList()
        val bytes = publication.get(link)?.read()?.getOrNull() ?: return emptyList()
        return factory.paragraphs(String(bytes, Charsets.UTF_8))
    }

    companion object {
        fun createFactory(
            iteratorFactories: List<HtmlResourceContentIterator.Factory>,
        ): (Publication) -> DefaultContentService = { publication ->
            DefaultContentService(publication, iteratorFactories)
        }
    }
}
