// Stand-in for Readium's Publication (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication

import org.readium.r2.shared.publication.services.content.DefaultContentService
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.data.Container
import org.readium.r2.shared.util.resource.Resource

/** An opened publication: its [manifest] and the [container] its resources are read from. */
class Publication(
    val manifest: Manifest,
    val container: Container<Resource>,
    servicesBuilder: ServicesBuilder = ServicesBuilder(),
) {
    /** Builds the services of a publication; only content (text) iteration here. */
    class ServicesBuilder(
        internal val contentServiceFactory: ((Publication) -> DefaultContentService)? = null,
    )

    val metadata: Metadata get() = manifest.metadata
    val readingOrder: List<Link> get() = manifest.readingOrder
    val resources: List<Link> get() = manifest.resources
    val tableOfContents: List<Link> get() = manifest.tableOfContents

    /** Gives the publication's text, or null when built without a content service. */
    internal val contentService: DefaultContentService? = servicesBuilder.contentServiceFactory?.invoke(this)

    /** The resource at [href] (its fragment is ignored), or null. */
    fun get(href: Url): Resource? = container[href.removeFragment()]

    fun get(link: Link): Resource? = get(link.url())

    fun close() {
        container.close()
    }
}
