// Stand-in for Readium's DecorableNavigator (not served by any registry): only the members this app calls.
package org.readium.r2.navigator

import android.graphics.PointF

/** A navigator that shows groups of [Decoration]s and reports taps on them. */
interface DecorableNavigator {

    /** Replaces all the decorations of [group] with [decorations]. */
    suspend fun applyDecorations(decorations: List<Decoration>, group: String)

    fun addDecorationListener(group: String, listener: Listener)

    interface Listener {
        /** Returns true when the tap was handled. */
        fun onDecorationActivated(event: OnActivatedEvent): Boolean
    }

    data class OnActivatedEvent(
        val decoration: Decoration,
        val group: String,
        val point: PointF?,
    )
}
