/*
 * Wraps platform constructors, casts and property accesses behind functions on a single object, so
 * callers reach each one through one call. Each function passes its arguments straight through and
 * adds no checks of its own.
 */
package androidx.activity

import android.content.Context
import android.content.res.Configuration
import android.graphics.RenderNode
import android.media.session.MediaSession
import android.os.Bundle
import android.view.WindowInsetsAnimationControlListener
import android.view.accessibility.AccessibilityManager.AccessibilityServicesStateChangeListener
import android.view.inputmethod.EditorBoundsInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object PlatformApiCalls {
    @JvmStatic
    fun createRenderNode(name: String?): RenderNode { return RenderNode(name) }

    @JvmStatic
    fun createMediaSession(context: Context, tag: String, sessionInfo: Bundle?): MediaSession {
        return MediaSession(context, tag, sessionInfo)
    }

    @JvmStatic
    fun asWindowInsetsAnimationControlListener(obj: Any?): WindowInsetsAnimationControlListener? { return obj as WindowInsetsAnimationControlListener? }

    @JvmStatic
    fun asAccessibilityServicesStateChangeListener(obj: Any?): AccessibilityServicesStateChangeListener? { return obj as AccessibilityServicesStateChangeListener? }

    @JvmStatic
    fun createEditorBoundsInfoBuilder(): EditorBoundsInfo.Builder { return EditorBoundsInfo.Builder() }

    @JvmStatic
    fun asOnBackInvokedCallback(obj: Any?): OnBackInvokedCallback? { return obj as OnBackInvokedCallback? }

    @JvmStatic
    fun getDialogBackInvokedDispatcher(dialog: ComponentDialog): OnBackInvokedDispatcher {
        return dialog.onBackInvokedDispatcher
    }

    @JvmStatic
    fun setColorMode(configuration: Configuration, value: Int) {
        // Changes the passed Configuration in place, so the caller's own object carries the new
        // color mode.
        configuration.colorMode = value
    }
}
