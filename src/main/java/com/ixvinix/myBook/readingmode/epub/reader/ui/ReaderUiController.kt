package com.ixvinix.myBook.readingmode.epub.reader.ui

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.ixvinix.myBook.readingmode.epub.databinding.ActivityReadiumTestBinding

/**
 * Shows and hides the reader's toolbar, bottom bar and the system bars together.
 * allowToShowUi is asked on every show (the reader UI stays hidden while TTS is on screen), and
 * shouldShowSpeakButton decides the speak button each time the controls appear.
 */
class ReaderUiController(
    private val window: Window,
    private val binding: ActivityReadiumTestBinding,
    private val allowToShowUi: () -> Boolean,
    private val shouldShowSpeakButton: () -> Boolean
) {
    private var uiVisible = true
    private var firstFocusHandled = false

    private val insetsController: WindowInsetsControllerCompat
        get() = WindowInsetsControllerCompat(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

    fun isUiVisible(): Boolean = uiVisible

    fun toggleUiControls() {
        if (uiVisible) hideUiControls() else showUiControls()
    }

    fun showUiControls() {
        if (!allowToShowUi()) return
        uiVisible = true
        binding.appBarLayout.visibility = View.VISIBLE
        binding.bottomControlBar.visibility = View.VISIBLE
        // TTS slides the bottom panel (then GONE) and the app bar away; they slide back in place.
        binding.bottomPanelContainer.visibility = View.VISIBLE
        binding.bottomPanelContainer.animate().translationY(0f).start()
        binding.appBarLayout.animate().translationY(0f).start()
        binding.ivSpeak.visibility = if (shouldShowSpeakButton()) View.VISIBLE else View.GONE
        showSystemBars()
    }

    private fun hideUiControls() {
        uiVisible = false
        binding.appBarLayout.visibility = View.GONE
        binding.bottomControlBar.visibility = View.GONE
        binding.ivSpeak.visibility = View.GONE
        hideSystemBars()
    }

    fun showSystemBars() {
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    fun hideSystemBars() {
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /** The bottom buttons fold away behind the collapse button, and come back on the next tap. */
    fun toggleBottomButtons() {
        val show = binding.bottomButtonsContainer.visibility != View.VISIBLE
        binding.bottomButtonsContainer.visibility = if (show) View.VISIBLE else View.GONE
        binding.dividerBottomButtons.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Keeps the toolbar below the status bar and the bottom bar above the navigation bar. */
    fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.appBarLayout.updatePadding(top = bars.top)
            binding.bottomControlBar.updatePadding(bottom = bars.bottom)
            insets
        }
    }

    /** The first time the window gets focus, the system bars follow the current UI state. */
    fun handleFirstLaunchFocus() {
        if (firstFocusHandled) return
        firstFocusHandled = true
        if (uiVisible) showSystemBars() else hideSystemBars()
    }
}
