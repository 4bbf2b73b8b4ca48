// Stand-in for Readium's EpubNavigatorFragment (not served by any registry): the members this app calls, BoundaryState and
// the four-argument PaginationListener.onPageChanged included. It is not a renderer: it shows the current page of the current
// resource as plain text in a TextView (pages are fixed runs of PAGE_CHARS characters of the resource's text, and
// progressions are character offsets in that text over its length); it answers the reader's highlight scripts over that text.
package org.readium.r2.navigator.epub

import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.Spannable
import android.view.ActionMode
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.readium.r2.navigator.DecorableNavigator
import org.readium.r2.navigator.Decoration
import org.readium.r2.navigator.SelectableNavigator
import org.readium.r2.navigator.Selection
import org.readium.r2.navigator.input.DragEvent
import org.readium.r2.navigator.input.InputListener
import org.readium.r2.navigator.input.TapEvent
import org.readium.r2.navigator.preferences.ReadingProgression
import org.readium.r2.navigator.preferences.Theme
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.services.content.iterators.htmlParagraphs
import org.readium.r2.shared.util.AbsoluteUrl
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

class EpubNavigatorFragment internal constructor(
    private val publication: Publication,
    initialLocator: Locator?,
    initialPreferences: EpubPreferences,
    private val listener: Listener?,
    private val paginationListener: PaginationListener?,
    private val configuration: Configuration,
) : Fragment(), DecorableNavigator, SelectableNavigator {

    /**
     * Nothing in this stub calls onExternalLinkActivated, since the plain-text page has no links,
     * whereas Readium's navigator calls it when an external link in the resource is activated.
     */
    interface Listener {
        fun onExternalLinkActivated(url: AbsoluteUrl)
    }

    interface PaginationListener {
        /** A page of the current resource is shown; [boundary] tells whether it is the first or last of the book. */
        fun onPageChanged(pageIndex: Int, totalPages: Int, locator: Locator, boundary: BoundaryState) {}

        /** A resource has been loaded. */
        fun onPageLoaded() {}
    }

    /** Where the shown page is in the book. */
    enum class BoundaryState { FIRST, MIDDLE, LAST }

    data class Configuration(val selectionActionModeCallback: ActionMode.Callback? = null)

    private val readingOrder: List<Link> = publication.readingOrder

    private val _currentLocator = MutableStateFlow(
        initialLocator ?: Locator(readingOrder.firstOrNull()?.url() ?: Url("")!!, readingOrder.firstOrNull()?.mediaType ?: MediaType.XHTML),
    )
    val currentLocator: StateFlow<Locator> = _currentLocator.asStateFlow()

    private var preferences: EpubPreferences = initialPreferences
    private val inputListeners = mutableListOf<InputListener>()
    private val decorations = mutableMapOf<String, List<Decoration>>()
    private val decorationListeners = mutableMapOf<String, MutableList<DecorableNavigator.Listener>>()
    /** The page's highlights placed by restoreHighlight, by id: a resource loaded anew has none. */
    private val shownHighlights = mutableMapOf<String, IntRange>()

    /** Plain text of the reading order's resources, by index. */
    private val texts = mutableMapOf<Int, String>()
    private var resourceIndex = -1
    private var resourceText = ""
    private var pages: List<String> = emptyList()
    private var pageIndex = 0
    private var loadJob: Job? = null
    private var textView: TextView? = null
    private var dragStart: PointF? = null
    private var dragOffset = PointF()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!go(currentLocator.value) && readingOrder.isNotEmpty()) load(0, 0.0, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val view = TextView(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.TOP or Gravity.START
            setTextIsSelectable(true)
            customSelectionActionModeCallback = configuration.selectionActionModeCallback
            text = pages.getOrNull(pageIndex).orEmpty()
        }
        val detector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = onTap(e.x, e.y)

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val start = dragStart ?: PointF(e1?.x ?: e2.x, e1?.y ?: e2.y)
                val type = if (dragStart == null) DragEvent.Type.Start else DragEvent.Type.Move
                dragStart = start
                dragOffset = PointF(e2.x - start.x, e2.y - start.y)
                return inputListeners.any { it.onDrag(DragEvent(type, start, dragOffset)) }
            }
        })
        view.setOnTouchListener { _, event ->
            var handled = detector.onTouchEvent(event)
            val start = dragStart
            if (start != null && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
                dragStart = null
                handled = inputListeners.any { it.onDrag(DragEvent(DragEvent.Type.End, start, dragOffset)) } || turnPageBySwipe(dragOffset.x)
            }
            handled
        }
        applyPreferences(view)
        textView = view
        return view
    }

    override fun onDestroyView() {
        textView = null
        super.onDestroyView()
    }

    /**
     * The animated flag is ignored here and in goForward and goBackward, which swap the page text
     * at once, whereas Readium's navigator uses it to choose whether the move is animated.
     */
    fun go(locator: Locator, animated: Boolean = false): Boolean {
        val href = locator.href.removeFragment()
        val index = readingOrder.indexOfFirst { it.url().removeFragment() == href }
        if (index < 0) return false
        load(index, locator.locations.progression ?: 0.0, locator.text.highlight)
        return true
    }

    fun goForward(animated: Boolean = false): Boolean = when {
        resourceIndex < 0 -> false
        pageIndex < pages.lastIndex -> {
            pageIndex++
            showPage()
            true
        }
        resourceIndex < readingOrder.lastIndex -> {
            load(resourceIndex + 1, 0.0, null)
            true
        }
        else -> false
    }

    fun goBackward(animated: Boolean = false): Boolean = when {
        resourceIndex < 0 -> false
        pageIndex > 0 -> {
            pageIndex--
            showPage()
            true
        }
        resourceIndex > 0 -> {
            load(resourceIndex - 1, 1.0, null)
            true
        }
        else -> false
    }

    /**
     * Only fontSize and theme change the look in this stub, and readingProgression and
     * enableGesturePage only steer swipes; the other EPUB preferences Readium applies, such as
     * font family or scrolled mode, are ignored here.
     */
    fun submitPreferences(preferences: EpubPreferences) {
        this.preferences = preferences
        textView?.let { applyPreferences(it) }
    }

    fun addInputListener(listener: InputListener) {
        inputListeners.add(listener)
    }

    /** The current locator, with the first line of the shown page as its text. */
    suspend fun firstVisibleElementLocator(): Locator? {
        val page = pages.getOrNull(pageIndex) ?: return null
        // The first non-blank line of the page text takes the place of the first visible element
        // here, while Readium reads the first visible HTML element of the resource in its WebView.
        val firstLine = page.lineSequence().firstOrNull { it.isNotBlank() }?.trim() ?: return currentLocator.value
        return currentLocator.value.copy(text = Locator.Text(highlight = firstLine))
    }

    /**
     * Plays the page's part for the reader's scripts: its window.HighlightBridge calls (generateSerialize, restoreHighlight,
     * removeHighlight, validateSerialize) and the script that reads document.body.textContent for a list of serializes, over
     * the current resource's text (a serialize "start$end$id$twmhighlight" holds character offsets in it). The answer is the
     * script's value as a WebView gives it, JSON ("true", a quoted string, "null"); any other script gets null.
     */
    suspend fun evaluateJavascript(script: String): String? {
        loadJob?.join()
        val text = resourceText
        fun range(serialize: String) = serialize.split("$").let { p ->
            val start = p[0].toIntOrNull() ?: -1
            val end = p.getOrNull(1)?.toIntOrNull() ?: -1
            if (start < 0 || end > text.length || start >= end) null else start until end
        }
        if ("document.body.textContent" in script) {
            val contextLen = Regex("""contextLen = (\d+)""").find(script)?.groupValues?.get(1)?.toInt() ?: return null
            val results = jsArgs(script.substringAfter("serializeArr = [").substringBefore('\n')).map { serialize ->
                val r = range(serialize) ?: return@map "null"
                val before = text.substring((r.first - contextLen).coerceAtLeast(0), r.first)
                val after = text.substring(r.last + 1, (r.last + 1 + contextLen).coerceAtMost(text.length))
                """{"b":${json(before)},"h":${json(text.substring(r))},"a":${json(after)}}"""
            }
            return json(results.joinToString(",", "[", "]"))
        }
        // Nothing is run here: the script text is matched by pattern, so a call not written as
        // window.HighlightBridge.name(args) gets null, whereas Readium evaluates any script in the
        // current resource's WebView.
        val call = Regex("""window\.HighlightBridge\.(\w+)\((.*)""").find(script) ?: return null
        val args = jsArgs(call.groupValues[2])
        return when (call.groupValues[1]) {
            "generateSerialize" -> {
                // the selected text where its context before and after matches, else its first occurrence
                val (selected, id, before, after) = args
                val at = text.indexOf(before + selected + after).takeIf { it >= 0 }?.plus(before.length) ?: text.indexOf(selected)
                if (at < 0) "null" else json(listOf(at, at + selected.length, id, "twmhighlight").joinToString("$"))
            }
            "restoreHighlight" -> (range(args[0])?.also { shownHighlights[args[0].split("$")[2]] = it } != null).toString()
            "removeHighlight" -> (shownHighlights.remove(args[0]) != null).toString()
            "validateSerialize" -> (range(args[0])?.let { text.substring(it) } == args[1]).toString()
            else -> null
        }
    }

    /** The string and number literals of a script's argument list, as values. */
    private fun jsArgs(source: String): List<String> =
        Regex(""""((?:[^"\\]|\\.)*)"|(-?\d+)""").findAll(source).map { m ->
            m.groupValues[2].ifEmpty {
                Regex("""\\(u[0-9a-fA-F]{4}|.)""").replace(m.groupValues[1]) { e ->
                    val c = e.groupValues[1]
                    when (c[0]) {
                        'n' -> "\n"; 'r' -> "\r"; 't' -> "\t"; '0' -> "\u0000"
                        'u' -> c.drop(1).toInt(16).toChar().toString()
                        else -> c
                    }
                }
            }
        }.toList()

    /** [s] as a JSON string literal, as JSON.stringify writes it. */
    private fun json(s: String) = buildString {
        append('"')
        s.forEach { c ->
            when {
                c == '"' || c == '\\' -> append('\\').append(c)
                c == '\n' -> append("\\n")
                c == '\r' -> append("\\r")
                c == '\t' -> append("\\t")
                c < ' ' -> append("\\u%04x".format(c.code))
                else -> append(c)
            }
        }
        append('"')
    }

    override suspend fun applyDecorations(decorations: List<Decoration>, group: String) {
        // Decorations are only stored here, for hit-testing taps in onTap; nothing is drawn,
        // whereas Readium renders each group's highlights and underlines over the resource.
        this.decorations[group] = decorations
    }

    override fun addDecorationListener(group: String, listener: DecorableNavigator.Listener) {
        decorationListeners.getOrPut(group) { mutableListOf() }.add(listener)
    }

    override suspend fun currentSelection(): Selection? {
        val view = textView ?: return null
        val page = pages.getOrNull(pageIndex) ?: return null
        val start = minOf(view.selectionStart, view.selectionEnd)
        val end = maxOf(view.selectionStart, view.selectionEnd).coerceAtMost(page.length)
        if (start < 0 || end <= start) return null
        val text = resourceText
        val offset = pageIndex * PAGE_CHARS
        val progression = (offset + start).toDouble() / text.length
        val locator = currentLocator.value.copy(
            locations = Locator.Locations(
                progression = progression,
                totalProgression = (resourceIndex + progression) / readingOrder.size,
            ),
            text = Locator.Text(
                before = text.substring((offset + start - CONTEXT_CHARS).coerceAtLeast(0), offset + start),
                highlight = page.substring(start, end),
                after = text.substring(offset + end, (offset + end + CONTEXT_CHARS).coerceAtMost(text.length)),
            ),
        )
        return Selection(locator)
    }

    override fun clearSelection() {
        (textView?.text as? Spannable)?.let { android.text.Selection.removeSelection(it) }
    }

    /** Shows the page of reading order item [index] at [progression], or the one holding [highlight] when found. */
    private fun load(index: Int, progression: Double, highlight: String?) {
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val text = texts[index] ?: readText(readingOrder[index]).also { texts[index] = it }
            val isNewResource = index != resourceIndex
            if (isNewResource) shownHighlights.clear()
            resourceIndex = index
            resourceText = text
            pages = text.chunked(PAGE_CHARS).ifEmpty { listOf("") }
            val offset = highlight?.takeIf { it.isNotEmpty() }?.let { text.indexOf(it) }?.takeIf { it >= 0 }
                ?: (progression * text.length).toInt()
            pageIndex = (offset / PAGE_CHARS).coerceIn(0, pages.lastIndex)
            showPage()
            if (isNewResource) paginationListener?.onPageLoaded()
        }
    }

    private suspend fun readText(link: Link): String {
        if (link.mediaType?.isHtml == false) return ""
        val bytes = withContext(Dispatchers.IO) { publication.get(link)?.read()?.getOrNull() } ?: return ""
        return htmlParagraphs(String(bytes, Charsets.UTF_8)).joinToString("\n")
    }

    private fun showPage() {
        val link = readingOrder[resourceIndex]
        textView?.text = pages[pageIndex]
        val length = resourceText.length.coerceAtLeast(1).toDouble()
        val start = pageIndex * PAGE_CHARS / length
        val end = minOf(1.0, (pageIndex + 1) * PAGE_CHARS / length)
        val locator = Locator(
            href = link.url(),
            mediaType = link.mediaType ?: MediaType.XHTML,
            title = link.title,
            locations = Locator.Locations(
                progression = start,
                totalProgression = (resourceIndex + start) / readingOrder.size,
                otherLocations = mapOf("progressionRangeStart" to start, "progressionRangeEnd" to end),
            ),
        )
        _currentLocator.value = locator
        val boundary = when {
            resourceIndex == readingOrder.lastIndex && pageIndex == pages.lastIndex -> BoundaryState.LAST
            resourceIndex == 0 && pageIndex == 0 -> BoundaryState.FIRST
            else -> BoundaryState.MIDDLE
        }
        paginationListener?.onPageChanged(pageIndex, pages.size, locator, boundary)
    }

    /** A tap goes first to the listeners of a decoration under it, then to the input listeners. */
    private fun onTap(x: Float, y: Float): Boolean {
        val point = PointF(x, y)
        val offset = textView?.getOffsetForPosition(x, y) ?: -1
        val page = pages.getOrNull(pageIndex).orEmpty()
        val href = currentLocator.value.href
        for ((group, list) in decorations) {
            for (decoration in list) {
                val highlight = decoration.locator.text.highlight?.takeIf { it.isNotEmpty() } ?: continue
                if (decoration.locator.href.removeFragment() != href) continue
                // A decoration counts as tapped when the tapped character falls in the first
                // occurrence of its highlight text on the shown page, while Readium hit-tests the
                // area where it drew the decoration.
                val at = page.indexOf(highlight)
                if (at < 0 || offset !in at until at + highlight.length) continue
                val event = DecorableNavigator.OnActivatedEvent(decoration, group, point)
                if (decorationListeners[group].orEmpty().any { it.onDecorationActivated(event) }) return true
            }
        }
        return inputListeners.any { it.onTap(TapEvent(point)) }
    }

    /** A horizontal swipe of at least a fifth of the width turns the page, unless gestures are off. */
    private fun turnPageBySwipe(dx: Float): Boolean {
        val width = textView?.width ?: 0
        if (preferences.enableGesturePage == false || width <= 0 || abs(dx) < width / 5f) return false
        val towardsEnd = if (preferences.readingProgression == ReadingProgression.RTL) dx > 0 else dx < 0
        return if (towardsEnd) goForward() else goBackward()
    }

    private fun applyPreferences(view: TextView) {
        view.textSize = BASE_TEXT_SIZE_SP * (preferences.fontSize ?: 1.0).toFloat()
        val (text, background) = when (preferences.theme) {
            Theme.DARK -> "#FEFEFE" to "#000000"
            Theme.SEPIA -> "#121212" to "#FAF4E8"
            else -> "#121212" to "#FFFFFF"
        }
        view.setTextColor(Color.parseColor(text))
        view.setBackgroundColor(Color.parseColor(background))
    }

    private companion object {
        const val PAGE_CHARS = 1000
        const val CONTEXT_CHARS = 50
        const val BASE_TEXT_SIZE_SP = 18f
    }
}
