/*
 * Base activity that gives subclasses slide transitions on open and close, logs navigation, locks
 * phones to portrait, styles the system bars and keeps content below the status bar. Subclasses
 * get this by calling setContentView, startActivity and finish as usual, since each override adds
 * its work around the framework call.
 */
package com.ixvinix.myBook.core.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.foundation.util.LogUtils
import dev.chrisbanes.insetter.applySystemWindowInsetsToMargin
import android.content.Intent

open class BaseActivity :
    AppCompatActivity() {

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        LogUtils.debugWithAppTag("startActivityForResult: ${intent.component?.className}")
        super.startActivityForResult(intent, requestCode)
        // The transition is set after the framework call so it applies to the launch just started.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_to_left)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        LogUtils.debugWithAppTag("startActivity: ${intent.component?.className}")
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_to_left)
    }

    override fun finish() {
        super.finish()
        // Here intent is this activity's own launching intent, so the log names the screen being
        // closed.
        LogUtils.debugWithAppTag("finishActivity: ${intent.component?.className}")
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_to_right_partially)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNavigationBarColor()
        checkCanRotation(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // android.R.id.content is the container holding the inflated layout, so the inset margin
        // goes on that container.
        findViewById<View>(android.R.id.content)?.let { updateSystemBarPadding(it) }
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        view?.let {
            updateSystemBarPadding(it)
        }
    }

    private fun checkCanRotation(context: Context) {
        // Non-tablets are fixed to portrait; tablets keep the orientation set by the manifest or
        // system.
        if (!UtilTools.isTablet(context)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun initNavigationBarColor() {
        window.apply {
            navigationBarColor = getNavigationBarColor()
            // Assignment replaces any existing system UI flags with only the light status bar and
            // light navigation bar flags.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /**
     * Subclasses override this to change the navigation bar colour; it is read once, in onCreate.
     */
    open fun getNavigationBarColor(): Int {
        return getColor(R.color.home_view_bg2)
    }

    private fun updateSystemBarPadding(view: View) {
        // Only the top margin follows the system inset, so content clears the status bar while the
        // bottom keeps its layout margin; insets are returned so the listener does not consume
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.applySystemWindowInsetsToMargin(bottom = false, top = true)
            insets
        }
    }

    fun showRegularDialog(
        title: String? = null,
        message: String? = null,
        isCancelable: Boolean = true,
        cancelButtonText: String? = null,
        confirmButtonText: String? = null,
        onCancelAction: (() -> Unit)? = null,
        onConfirmAction: () -> Unit,
    ) {
        try {
            // Any dialog already shown under the same tag is dismissed first, so the new one
            // replaces it; allowing state loss lets the dismiss go through after state has been
            // saved.
            supportFragmentManager.findFragmentByTag("REGULAR_DIALOG")?.let {
                (it as? DialogFragment)?.dismissAllowingStateLoss()
            }
            RegularDialogFragment.newInstance(
                title = title,
                message = message,
                isCancelable = isCancelable,
                confirmButtonText = confirmButtonText,
                cancelButtonText = cancelButtonText,
                onConfirmAction = onConfirmAction,
                onCancelAction = onCancelAction,
            ).show(supportFragmentManager, "REGULAR_DIALOG")
        } catch (e: Exception) {
            // Any failure while showing is printed and no dialog appears.
            e.printStackTrace()
        }
    }


}
