package com.ixvinix.myBook.readingmode.epub.legacy

import com.ixvinix.myBook.data.entity.EpubBookmark
import com.ixvinix.myBook.data.entity.Highlight
import com.ixvinix.myBook.data.entity.PdfAnnotation
import com.ixvinix.myBook.data.entity.PdfBookmark
import com.ixvinix.myBook.readingmode.epub.util.OpfIdMapper
import org.json.JSONObject
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

/**
 * Conversions between Readium locators and the rows the legacy reader stored.
 *
 * A row written by this reader carries its locator as JSON (locatorJson) and is read back from it.
 * A row from the legacy reader has only the OPF idref, the CFI and the percentages: its locator
 * takes the idref as href (HighlightManager.fixHref and the bookmark navigation map it to the
 * real file through OpfIdMapper), percentOfHtml as progression and percentOfBook as
 * totalProgression. percentOfBook is a whole percent (0-100, as the book profile's lists show it),
 * totalProgression a fraction. The row id goes into locations["db_id"] as a Long.
 */
private fun storedLocator(locatorJson: String?): Locator? =
    locatorJson?.takeIf { it.isNotBlank() }?.let {
        try {
            Locator.fromJSON(JSONObject(it))
        } catch (e: Exception) {
            null
        }
    }

private fun hrefOf(idRef: String?): Url = Url(idRef ?: "") ?: Url("")!!

private fun Locator.withOtherLocations(extra: Map<String, Any?>): Locator =
    copy(
        locations = locations.copy(
            otherLocations = locations.otherLocations + extra.filterValues { it != null }.mapValues { it.value!! }
        )
    )

/** The OPF id of this locator's resource when a mapper knows it, otherwise the href itself. */
private fun Locator.idRef(opfIdMapper: OpfIdMapper?): String {
    val href = href.toString()
    return opfIdMapper?.getIdByHref(href) ?: href
}

fun EpubBookmark.toLocator(): Locator {
    val cfi = cfi ?: horizontalCFI ?: verticalCFI
    val locator = storedLocator(locatorJson) ?: Locator(
        href = hrefOf(idRef),
        mediaType = MediaType.XHTML,
        title = title,
        locations = Locator.Locations(
            fragments = listOfNotNull(cfi),
            progression = percentOfHtml,
            totalProgression = percentOfBook?.div(100)
        ),
        text = Locator.Text(highlight = text)
    )
    return locator.withOtherLocations(mapOf("db_id" to id))
}

fun Locator.toEpubBookmark(bookId: String, isHorizontal: Boolean, opfIdMapper: OpfIdMapper? = null): EpubBookmark {
    val cfi = locations.fragments.firstOrNull()
    return EpubBookmark(
        bookId = bookId,
        cfi = cfi,
        idRef = idRef(opfIdMapper),
        text = text.highlight,
        title = title,
        percentOfHtml = locations.progression,
        percentOfBook = locations.totalProgression?.times(100),
        horizontalCFI = if (isHorizontal) cfi else null,
        verticalCFI = if (isHorizontal) null else cfi,
        locatorJson = copy(
            locations = locations.copy(otherLocations = locations.otherLocations - "db_id")
        ).toJSON().toString()
    )
}

fun Highlight.toLocator(): Locator {
    val cfi = cfi ?: horizontalCFI ?: verticalCFI
    val locator = storedLocator(locatorJson) ?: Locator(
        href = hrefOf(idRef),
        mediaType = MediaType.XHTML,
        title = title,
        locations = Locator.Locations(
            fragments = listOfNotNull(cfi),
            progression = percentOfHtml,
            totalProgression = percentOfBook?.div(100),
            position = spineItemPageIndex
        ),
        text = Locator.Text(highlight = text)
    )
    return locator.withOtherLocations(mapOf("db_id" to id, "serialize" to serialize?.takeIf { it.isNotEmpty() }))
}

fun Locator.toHighlight(bookId: String, type: Int, opfIdMapper: OpfIdMapper? = null): Highlight {
    val cfi = locations.fragments.firstOrNull()
    return Highlight(
        idRef = idRef(opfIdMapper),
        bookId = bookId,
        serialize = locations.otherLocations["serialize"] as? String,
        text = text.highlight,
        isNote = type,
        cfi = cfi,
        title = title,
        percentOfHtml = locations.progression,
        percentOfBook = locations.totalProgression?.times(100),
        spineItemPageIndex = locations.position,
        locatorJson = copy(
            locations = locations.copy(otherLocations = locations.otherLocations - "db_id")
        ).toJSON().toString()
    )
}

/** PDF rows are per page: the page is the locator's position, the href the book's deliver id. */
fun PdfBookmark.toLocator(): Locator =
    Locator(href = hrefOf(deliverId), mediaType = MediaType.PDF, locations = Locator.Locations(position = page))

fun Locator.toPdfBookmark(deliverId: String): PdfBookmark =
    PdfBookmark(deliverId = deliverId, page = locations.position ?: 0)

fun PdfAnnotation.toLocator(): Locator =
    Locator(
        href = hrefOf(deliverId),
        mediaType = MediaType.PDF,
        locations = Locator.Locations(position = page),
        text = Locator.Text(highlight = annotation)
    )

fun Locator.toPdfAnnotation(deliverId: String): PdfAnnotation =
    PdfAnnotation(deliverId = deliverId, page = locations.position ?: 0, annotation = text.highlight ?: "")
