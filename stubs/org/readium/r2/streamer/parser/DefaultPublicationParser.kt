// Stand-in for Readium's DefaultPublicationParser (not served by any registry): parses EPUB 2 and 3 packages.
package org.readium.r2.streamer.parser

import android.content.Context
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Manifest
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.ReadingProgression
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.Presentation
import org.readium.r2.shared.publication.services.content.DefaultContentService
import org.readium.r2.shared.publication.services.content.iterators.HtmlResourceContentIterator
import org.readium.r2.shared.util.Language
import org.readium.r2.shared.util.Try
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.asset.Asset
import org.readium.r2.shared.util.asset.AssetRetriever
import org.readium.r2.shared.util.data.Container
import org.readium.r2.shared.util.http.DefaultHttpClient
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.shared.util.resource.Resource
import org.readium.r2.shared.util.xml.ElementNode
import org.readium.r2.shared.util.xml.XmlParser
import org.readium.r2.streamer.PublicationOpener.OpenError

/**
 * Parses EPUB assets: META-INF/container.xml, the OPF's metadata, manifest and spine, and the EPUB 3
 * navigation document or the EPUB 2 NCX for the table of contents. PDF is not parsed ([pdfFactory] unused).
 */
class DefaultPublicationParser(
    private val context: Context,
    private val httpClient: DefaultHttpClient,
    private val assetRetriever: AssetRetriever,
    private val pdfFactory: Any?,
) {
    internal suspend fun parse(asset: Asset): Try<Publication, OpenError> = withContext(Dispatchers.IO) {
        // Only EPUB is parsed here, whereas Readium's DefaultPublicationParser also opens other
        // formats, such as PDF through its PDF factory, comic archives and audiobooks.
        if (asset.format != MediaType.EPUB) {
            return@withContext Try.failure(OpenError.FormatNotSupported("Not an EPUB: ${asset.format}"))
        }
        try {
            Try.success(parseEpub(asset.container))
        } catch (e: Exception) {
            Try.failure(OpenError.Reading(e.message ?: e.javaClass.simpleName))
        }
    }

    private suspend fun parseEpub(container: Container<Resource>): Publication {
        val rootfile = readXml(container, Url("META-INF/container.xml")!!)
            .getFirst("rootfiles", CONTAINER_NS)?.getFirst("rootfile", CONTAINER_NS)
            ?.getAttr("full-path") ?: throw Exception("No rootfile in META-INF/container.xml")
        val opfUrl = hrefUrl(rootfile) ?: throw Exception("Invalid rootfile path: $rootfile")
        val opf = readXml(container, opfUrl)

        class Item(val id: String?, val link: Link, val properties: List<String>)

        val items = opf.getFirst("manifest", OPF_NS)?.get("item", OPF_NS).orEmpty().mapNotNull { item ->
            val url = item.getAttr("href")?.let { hrefUrl(it) }?.resolveAgainst(opfUrl) ?: return@mapNotNull null
            Item(
                id = item.getAttr("id"),
                link = Link(href = url, mediaType = item.getAttr("media-type")?.let { MediaType(it) }),
                properties = item.getAttr("properties")?.split(' ')?.filter { it.isNotEmpty() }.orEmpty(),
            )
        }
        val itemsById = items.filter { it.id != null }.associateBy { it.id }

        val spine = opf.getFirst("spine", OPF_NS)
        val readingOrder = spine?.get("itemref", OPF_NS).orEmpty()
            .filter { it.getAttr("linear") != "no" }
            .mapNotNull { itemsById[it.getAttr("idref")]?.link }
        val resources = items.map { it.link }.filterNot { it in readingOrder }

        val metadataNode = opf.getFirst("metadata", OPF_NS)
        val layout = metadataNode?.get("meta", OPF_NS).orEmpty()
            .firstOrNull { it.getAttr("property") == "rendition:layout" }?.text?.trim()
        // Only the title, language, reading progression, version and layout are kept. Readium's
        // EPUB parser also reads authors, identifiers, subjects and other metadata.
        val metadata = Metadata(
            title = metadataNode?.getFirst("title", DC_NS)?.text?.trim(),
            language = metadataNode?.getFirst("language", DC_NS)?.text?.trim()?.takeIf { it.isNotEmpty() }?.let { Language(it) },
            readingProgression = when (spine?.getAttr("page-progression-direction")) {
                "rtl" -> ReadingProgression.RTL
                "ltr" -> ReadingProgression.LTR
                else -> null
            },
            epubVersion = opf.getAttr("version") ?: "1.2",
            type = MediaType.EPUB.toString(),
            otherMetadata = mapOf(
                "presentation" to Presentation(if (layout == "pre-paginated") EpubLayout.FIXED else EpubLayout.REFLOWABLE),
            ),
        )

        val navItem = items.firstOrNull { "nav" in it.properties }
        val ncxItem = spine?.getAttr("toc")?.let { itemsById[it] } ?: items.firstOrNull { MediaType.NCX.matches(it.link.mediaType) }
        // Only the table of contents is built. Readium also reads the page list and landmarks from
        // the navigation document or the NCX.
        val tableOfContents = when {
            navItem != null -> readXmlOrNull(container, navItem.link.href)?.collect("nav", XHTML_NS).orEmpty()
                .firstOrNull { it.getAttrNs("type", OPS_NS)?.split(' ')?.contains("toc") == true }
                ?.getFirst("ol", XHTML_NS)?.let { navLinks(it, navItem.link.href) }.orEmpty()
            ncxItem != null -> readXmlOrNull(container, ncxItem.link.href)?.getFirst("navMap", NCX_NS)
                ?.let { ncxLinks(it, ncxItem.link.href) }.orEmpty()
            else -> emptyList()
        }

        // Only a content service is registered here, whereas Readium's EPUB parser also provides
        // positions and search services.
        return Publication(
            manifest = Manifest(metadata, readingOrder, resources, tableOfContents),
            container = container,
            servicesBuilder = Publication.ServicesBuilder(
                contentServiceFactory = DefaultContentService.createFactory(listOf(HtmlResourceContentIterator.Factory())),
            ),
        )
    }

    /** The entries of an EPUB 3 navigation document's <ol>. */
    private fun navLinks(ol: ElementNode, base: Url): List<Link> = ol.get("li", XHTML_NS).mapNotNull { li ->
        val label = li.elements.firstOrNull { it.name == "a" || it.name == "span" } ?: return@mapNotNull null
        val children = li.getFirst("ol", XHTML_NS)?.let { navLinks(it, base) }.orEmpty()
        val href = label.getAttr("href")?.let { hrefUrl(it) }?.resolveAgainst(base)
            ?: children.firstOrNull()?.href ?: return@mapNotNull null
        Link(href = href, title = label.text.replace(Regex("\\s+"), " ").trim(), children = children)
    }

    /** The navPoints under an NCX element. */
    private fun ncxLinks(parent: ElementNode, base: Url): List<Link> = parent.get("navPoint", NCX_NS).mapNotNull { point ->
        val href = point.getFirst("content", NCX_NS)?.getAttr("src")?.let { hrefUrl(it) }?.resolveAgainst(base)
            ?: return@mapNotNull null
        Link(
            href = href,
            title = point.getFirst("navLabel", NCX_NS)?.getFirst("text", NCX_NS)?.text?.trim(),
            children = ncxLinks(point, base),
        )
    }

    private suspend fun readXml(container: Container<Resource>, url: Url): ElementNode {
        val resource = container[url.removeFragment()] ?: throw Exception("Missing $url")
        val bytes = resource.read().getOrNull() ?: throw Exception("Cannot read $url")
        return XmlParser().parse(ByteArrayInputStream(bytes))
    }

    /** Like [readXml], but null when the document is missing or unreadable (the book then has no table of contents). */
    private suspend fun readXmlOrNull(container: Container<Resource>, url: Url): ElementNode? =
        try {
            readXml(container, url)
        } catch (e: Exception) {
            null
        }

    /** An href as written in the package: percent-encoded, or (leniently) a plain path. */
    private fun hrefUrl(href: String): Url? = Url(href) ?: Url.fromDecodedPath(href)

    private companion object {
        const val CONTAINER_NS = "urn:oasis:names:tc:opendocument:xmlns:container"
        const val OPF_NS = "http://www.idpf.org/2007/opf"
        const val DC_NS = "http://purl.org/dc/elements/1.1/"
        const val NCX_NS = "http://www.daisy.org/z3986/2005/ncx/"
        const val XHTML_NS = "http://www.w3.org/1999/xhtml"
        const val OPS_NS = "http://www.idpf.org/2007/ops"
    }
}
