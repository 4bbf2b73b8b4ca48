// Stand-in for Readium's Locator (not served by any registry): only the members this app calls.
package org.readium.r2.shared.publication

import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.util.Url
import org.readium.r2.shared.util.mediatype.MediaType

/** A position in a publication: a resource ([href]) and where in it ([locations], [text]). */
data class Locator(
    val href: Url,
    val mediaType: MediaType,
    val title: String? = null,
    val locations: Locations = Locations(),
    val text: Text = Text(),
) {

    data class Locations(
        val fragments: List<String> = emptyList(),
        /** Position in the resource, 0.0 to 1.0. */
        val progression: Double? = null,
        /** 1-based position in the publication. */
        val position: Int? = null,
        /** Position in the publication, 0.0 to 1.0. */
        val totalProgression: Double? = null,
        val otherLocations: Map<String, Any> = emptyMap(),
    ) {
        operator fun get(key: String): Any? = otherLocations[key]

        fun toJSON(): JSONObject = JSONObject().apply {
            if (fragments.isNotEmpty()) put("fragments", JSONArray(fragments))
            progression?.let { put("progression", it) }
            position?.let { put("position", it) }
            totalProgression?.let { put("totalProgression", it) }
            for ((key, value) in otherLocations) put(key, JSONObject.wrap(value))
        }

        companion object {
            fun fromJSON(json: JSONObject?): Locations {
                if (json == null) return Locations()
                val fragments = json.optJSONArray("fragments")?.let { array -> List(array.length()) { array.getString(it) } }
                    ?: json.optString("fragment").takeIf { it.isNotEmpty() }?.let { listOf(it) }
                    ?: emptyList()
                val others = mutableMapOf<String, Any>()
                for (key in json.keys()) {
                    if (key in KNOWN_KEYS) continue
                    json.opt(key)?.takeIf { it != JSONObject.NULL }?.let { others[key] = it }
                }
                return Locations(
                    fragments = fragments,
                    progression = json.optNumber("progression")?.toDouble()?.takeIf { it in 0.0..1.0 },
                    position = json.optNumber("position")?.toInt()?.takeIf { it > 0 },
                    totalProgression = json.optNumber("totalProgression")?.toDouble()?.takeIf { it in 0.0..1.0 },
                    otherLocations = others,
                )
            }

            private val KNOWN_KEYS = setOf("fragments", "fragment", "progression", "position", "totalProgression")
        }
    }

    data class Text(
        val before: String? = null,
        val highlight: String? = null,
        val after: String? = null,
    ) {
        fun toJSON(): JSONObject = JSONObject().apply {
            before?.let { put("before", it) }
            highlight?.let { put("highlight", it) }
            after?.let { put("after", it) }
        }

        companion object {
            fun fromJSON(json: JSONObject?): Text = Text(
                before = json?.optStringOrNull("before"),
                highlight = json?.optStringOrNull("highlight"),
                after = json?.optStringOrNull("after"),
            )
        }
    }

    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href.toString())
        put("type", mediaType.toString())
        title?.let { put("title", it) }
        locations.toJSON().takeIf { it.length() > 0 }?.let { put("locations", it) }
        text.toJSON().takeIf { it.length() > 0 }?.let { put("text", it) }
    }

    companion object {
        /** The locator in [json], or null when it lacks a valid "href" or "type". */
        fun fromJSON(json: JSONObject?): Locator? {
            val href = json?.optStringOrNull("href")?.let { Url(it) } ?: return null
            val mediaType = json.optStringOrNull("type")?.let { MediaType(it) } ?: return null
            return Locator(
                href = href,
                mediaType = mediaType,
                title = json.optStringOrNull("title"),
                locations = Locations.fromJSON(json.optJSONObject("locations")),
                text = Text.fromJSON(json.optJSONObject("text")),
            )
        }
    }
}

/** The CSS selector of the element this locator points at, when the navigator gave one. */
val Locator.Locations.cssSelector: String? get() = this["cssSelector"] as? String

private fun JSONObject.optStringOrNull(name: String): String? =
    if (isNull(name)) null else optString(name)

private fun JSONObject.optNumber(name: String): Number? = opt(name) as? Number
