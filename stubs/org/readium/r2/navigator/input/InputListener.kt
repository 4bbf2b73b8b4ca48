// Stand-in for Readium's InputListener, TapEvent and DragEvent (not served by any registry): only the members this app calls.
package org.readium.r2.navigator.input

import android.graphics.PointF

/** Receives the user's taps and drags on a navigator; returning true consumes the event. */
interface InputListener {
    fun onTap(event: TapEvent): Boolean = false

    fun onDrag(event: DragEvent): Boolean = false
}

/** A tap at [point], in the navigator view's coordinates. */
data class TapEvent(val point: PointF)

/** A drag from [start], now [offset] away from it. */
data class DragEvent(val type: Type, val start: PointF, val offset: PointF) {
    enum class Type { Start, Move, End }
}
