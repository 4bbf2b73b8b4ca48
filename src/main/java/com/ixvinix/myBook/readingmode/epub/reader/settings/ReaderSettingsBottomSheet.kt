/*
 * Shows a bottom-sheet dialog where the reader picks a theme, a reading direction, gesture page
 * turning and a screen-orientation lock, all held in one ReaderSettings value. newInstance seeds
 * that value, the fixed-layout flag and a change callback. onViewCreated then binds the views,
 * paints the current state and only afterwards attaches the listeners. Each user action copies the
 * settings with one field changed and stores the copy through updatePreferences, which also
 * forwards it to the callback; the matching icons are then refreshed. The theme and
 * reading-direction sections are hidden when the layout is fixed or when a direction choice is not
 * offered.
 */
package com.ixvinix.myBook.readingmode.epub.reader.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ixvinix.myBook.readingmode.epub.R

class ReaderSettingsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Working copy of the settings. Every listener copies from it, so several changes made in one
     * session build on each other instead of replacing earlier ones.
     */
    private var currentPreferences: ReaderSettings = ReaderSettings()
    /**
     * When true, loadCurrentPreferences hides the theme and reading-direction sections.
     */
    private var isFixedLayout: Boolean = false
    /**
     * Stays null unless newInstance sets it; the safe call in updatePreferences then skips the
     * notification.
     */
    private var onPreferencesChanged: ((ReaderSettings) -> Unit)? = null

    // Views
    private lateinit var layoutTheme: View
    /**
     * Divider shown or hidden together with layoutTheme.
     */
    private lateinit var dividerTheme: View
    private lateinit var ivThemeWhite: ImageView
    private lateinit var ivThemeSepia: ImageView
    private lateinit var ivThemeDark: ImageView

    private lateinit var layoutReadingDirection: View
    /**
     * Divider toggled as a pair with layoutReadingDirection in each hiding branch.
     */
    private lateinit var layoutReadingDirectionDivider: View
    private lateinit var ivHorizontal: ImageView
    private lateinit var ivVertical: ImageView

    private lateinit var switchGesturePage: SwitchMaterial

    private lateinit var ivUnlockScreen: ImageView
    private lateinit var ivLockScreen: ImageView

    /**
     * Styling waits for the show listener, because the design_bottom_sheet container is looked up
     * on the shown dialog; the null check skips styling if it is not found.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

            bottomSheet?.let { sheet ->
                sheet.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_sheet_rounded)

                val params = sheet.layoutParams as CoordinatorLayout.LayoutParams
                // Margins are scaled by density: at density 2.0 this gives 96 px on each side and
                // 32 px below.
                val horizontalMarginPx = (24 * 2 * resources.displayMetrics.density).toInt()
                val bottomMarginPx = (16 * resources.displayMetrics.density).toInt()
                params.setMargins(horizontalMarginPx, 0, horizontalMarginPx, bottomMarginPx)
                // The params are assigned back so the view applies the changed margins.
                sheet.layoutParams = params

                val behavior = BottomSheetBehavior.from(sheet)
                // The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it
                // rather than stop at a collapsed height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_reader_settings_legacy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be bound before the state is painted. Listeners come last, so setting the
        // switch's checked state during load does not fire its listener and send unchanged
        // settings to the caller.
        initViews(view)
        // 從傳入的 currentPreferences 載入設定（已經由外部傳入）
        loadCurrentPreferences()
        setupListeners()
    }

    private fun initViews(view: View) {
        layoutTheme = view.findViewById(R.id.layout_theme)
        dividerTheme = view.findViewById(R.id.divider_theme)
        ivThemeWhite = view.findViewById(R.id.iv_theme_white)
        ivThemeSepia = view.findViewById(R.id.iv_theme_sepia)
        ivThemeDark = view.findViewById(R.id.iv_theme_dark)

        layoutReadingDirection = view.findViewById(R.id.layout_reading_direction)
        layoutReadingDirectionDivider = view.findViewById(R.id.divider_reading_direction)
        ivHorizontal = view.findViewById(R.id.iv_horizontal)
        ivVertical = view.findViewById(R.id.iv_vertical)

        switchGesturePage = view.findViewById(R.id.switch_gesture_page)

        ivUnlockScreen = view.findViewById(R.id.iv_unlock_screen)
        ivLockScreen = view.findViewById(R.id.iv_lock_screen)
    }

    /**
     * Paints the sheet from currentPreferences without invoking the callback.
     */
    private fun loadCurrentPreferences() {
        // 固定版面：隱藏主題和閱讀方向設定
        if (isFixedLayout) {
            // In fixed layout the theme icons are never refreshed, since their whole section is
            // hidden.
            layoutTheme.visibility = View.GONE
            dividerTheme.visibility = View.GONE
            layoutReadingDirection.visibility = View.GONE
            layoutReadingDirectionDivider.visibility = View.GONE
        } else {
            // 主題
            updateThemeButtons(currentPreferences.theme)

            // 閱讀方向：
            // 1) isShowPortrait=false → 隱藏
            // 2) cmsPortraitDirection != null → 隱藏
            // 3) 否則正常顯示
            if (!currentPreferences.isShowPortrait) {
                layoutReadingDirection.visibility = View.GONE
                layoutReadingDirectionDivider.visibility = View.GONE
            } else if (currentPreferences.cmsPortraitDirection != null) {
                // Reached even when isShowPortrait is true: a non-null cmsPortraitDirection alone
                // is enough to hide the row.
                layoutReadingDirection.visibility = View.GONE
                layoutReadingDirectionDivider.visibility = View.GONE
            } else {
                updateReadingDirectionButtons(currentPreferences.readingDirection)
            }
        }

        // 手勢翻頁
        switchGesturePage.isChecked = currentPreferences.enableGesturePage

        // 螢幕控制：設定按鈕狀態
        updateLockScreenButtons(currentPreferences.screenLock != com.ixvinix.myBook.readingmode.epub.reader.settings.ScreenLock.NONE)
    }

    /**
     * Each handler copies currentPreferences at click time, not at setup time, so it changes only
     * its own field on top of earlier edits.
     */
    private fun setupListeners() {
        // 主題切換
        ivThemeWhite.setOnClickListener {
            val newPrefs = currentPreferences.copy(theme = ReaderTheme.LIGHT)
            updatePreferences(newPrefs)
            updateThemeButtons(ReaderTheme.LIGHT)
        }

        ivThemeSepia.setOnClickListener {
            val newPrefs = currentPreferences.copy(theme = ReaderTheme.SEPIA)
            updatePreferences(newPrefs)
            updateThemeButtons(ReaderTheme.SEPIA)
        }

        ivThemeDark.setOnClickListener {
            val newPrefs = currentPreferences.copy(theme = ReaderTheme.DARK)
            updatePreferences(newPrefs)
            updateThemeButtons(ReaderTheme.DARK)
        }

        // 閱讀方向：CMS 固定方向或 isShowPortrait=false 時不設監聽
        if (currentPreferences.cmsPortraitDirection == null && currentPreferences.isShowPortrait) {
            // Attached under the same two conditions that show the row; isFixedLayout is not
            // checked here.
            ivHorizontal.setOnClickListener {
                val newPrefs = currentPreferences.copy(readingDirection = ReadingDirection.HORIZONTAL)
                updatePreferences(newPrefs)
                updateReadingDirectionButtons(ReadingDirection.HORIZONTAL)
            }

            ivVertical.setOnClickListener {
                val newPrefs = currentPreferences.copy(readingDirection = ReadingDirection.VERTICAL)
                updatePreferences(newPrefs)
                updateReadingDirectionButtons(ReadingDirection.VERTICAL)
            }
        }

        // 手勢翻頁
        switchGesturePage.setOnCheckedChangeListener { _, isChecked ->
            val newPrefs = currentPreferences.copy(enableGesturePage = isChecked)
            // Runs on every toggle, including one that returns the switch to its starting value.
            updatePreferences(newPrefs)
        }

        // 螢幕控制
        ivUnlockScreen.setOnClickListener {
            val newPrefs = currentPreferences.copy(screenLock = com.ixvinix.myBook.readingmode.epub.reader.settings.ScreenLock.NONE)
            updatePreferences(newPrefs)
            updateLockScreenButtons(false)
        }

        ivLockScreen.setOnClickListener {
            // 根據當前裝置方向決定鎖定方向
            val currentOrientation = activity?.resources?.configuration?.orientation
            // Only an explicit landscape configuration locks to LANDSCAPE. Portrait, an undefined
            // orientation, or a null activity all choose PORTRAIT.
            val lockMode = when (currentOrientation) {
                android.content.res.Configuration.ORIENTATION_LANDSCAPE ->
                    com.ixvinix.myBook.readingmode.epub.reader.settings.ScreenLock.LANDSCAPE
                else ->
                    com.ixvinix.myBook.readingmode.epub.reader.settings.ScreenLock.PORTRAIT
            }
            val newPrefs = currentPreferences.copy(screenLock = lockMode)
            updatePreferences(newPrefs)
            // Both lock modes highlight the same lock icon, matching the load rule that treats any
            // value other than NONE as locked.
            updateLockScreenButtons(true)
        }

    }

    /**
     * Exactly one of the three theme icons gets its pressed image; the other two revert to
     * enabled.
     */
    private fun updateThemeButtons(theme: ReaderTheme) {
        ivThemeWhite.setImageResource(
            if (theme == ReaderTheme.LIGHT) R.drawable.btn_theme_white_pressed
            else R.drawable.btn_theme_white_enabled
        )
        ivThemeSepia.setImageResource(
            if (theme == ReaderTheme.SEPIA) R.drawable.btn_theme_yellow_pressed
            else R.drawable.btn_theme_yellow_enabled
        )
        ivThemeDark.setImageResource(
            if (theme == ReaderTheme.DARK) R.drawable.btn_theme_black_pressed
            else R.drawable.btn_theme_black_enabled
        )
    }

    /**
     * Same single-selection rule for the two direction icons.
     */
    private fun updateReadingDirectionButtons(direction: ReadingDirection) {
        ivHorizontal.setImageResource(
            if (direction == ReadingDirection.HORIZONTAL) R.drawable.icb_layout_horizontal_pressed
            else R.drawable.icb_layout_horizontal_enabled
        )
        ivVertical.setImageResource(
            if (direction == ReadingDirection.VERTICAL) R.drawable.icb_layout_vertital_pressed
            else R.drawable.icb_layout_vertital_enabled
        )
    }

    /**
     * The two icons are mutually exclusive: unlocked highlights the unlock icon, and locked
     * highlights the lock icon.
     */
    private fun updateLockScreenButtons(isLocked: Boolean) {
        ivUnlockScreen.setImageResource(
            if (!isLocked) R.drawable.icb_unlock_pressed
            else R.drawable.icb_unlock_enabled
        )
        ivLockScreen.setImageResource(
            if (isLocked) R.drawable.icb_lock_pressed
            else R.drawable.icb_lock_enabled
        )
    }

    /**
     * The value is stored before notifying, so the next click copies from it. The callback
     * receives the whole settings object, not just the changed field.
     */
    private fun updatePreferences(newPreferences: ReaderSettings) {
        currentPreferences = newPreferences
        // 通知外部任意設定變更
        onPreferencesChanged?.invoke(newPreferences)
    }

    companion object {
        /**
         * 建立 ReaderSettingsBottomSheet 實例
         * @param preferences 儲存的偏好設定
         * @param isFixedLayout 是否為固定版面（true 時隱藏主題和閱讀方向）
         * @param onChanged 任一設定變更時的 callback
         */
        fun newInstance(
            preferences: ReaderSettings,
            isFixedLayout: Boolean = false,
            onChanged: (ReaderSettings) -> Unit
        ): ReaderSettingsBottomSheet {
            // The fields are set on the new instance before it is shown, so onViewCreated reads
            // these values when the view is built.
            return ReaderSettingsBottomSheet().apply {
                currentPreferences = preferences
                this.isFixedLayout = isFixedLayout
                onPreferencesChanged = onChanged
            }
        }
    }
}
