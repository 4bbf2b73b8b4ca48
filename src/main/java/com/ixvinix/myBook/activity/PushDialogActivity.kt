/*
 * Shows a push message as a dialog over an otherwise empty activity. handleIntent copies the
 * extras (message, layout type, serialized payload) into fields and reads a cover bitmap from a
 * file. showDialog then builds a cover or default layout from those fields and replaces any dialog
 * already on screen. Confirming logs the click and hands the payload to PushNavigator; leaving or
 * tapping outside closes the activity. Each new intent repeats the same steps, and text fields and
 * payload are saved and restored across recreation.
 */
package com.ixvinix.myBook.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.bean.PayloadData
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.databinding.PushdialogCoverBinding
import com.ixvinix.myBook.databinding.PushdialogDefaultBinding
import com.ixvinix.myBook.push.NotificationUIBuilder
import com.ixvinix.myBook.push.PushNavigator

class PushDialogActivity : BaseActivity() {

    /**
     * Holds the dialog currently on screen so that a later intent or a button tap can dismiss it.
     */
    private var alert: AlertDialog? = null

    private var message: String? = null
    private var displayText: String? = null
    /**
     * 1 selects the cover layout with an image, and 2 or 3 select the default text layout; any
     * other value, including 0 from a missing extra, gives no custom view.
     */
    private var pushDialogType = 0
    private var payloadData: PayloadData? = null
    private var bitmap: Bitmap? = null

    private var type: String? = null
    private var opt: String? = null
    private var did: String? = null
    private var messageID: String? = null
    private var bookcase: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The dialog brings its own title, so the Dialog theme's window shows none of its own.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // With no extras there is nothing to show, so the activity closes at once.
        if (intent.extras == null) {
            finish()
            return
        }
        showDialog(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the activity's intent the newest one; an intent without extras leaves
        // the current dialog as it is.
        setIntent(intent)
        if (intent.extras == null) return
        showDialog(intent)
    }

    private fun showDialog(intent: Intent) {
        try {
            handleIntent(intent)
            // The old dialog is dismissed first so that repeated pushes do not stack dialogs.
            alert?.dismiss()

            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)

            val bitmapDrawable = bitmap?.let { BitmapDrawable(resources, it) }

            val root = when (pushDialogType) {
                1 -> {
                    // 封面
                    val b = PushdialogCoverBinding.inflate(layoutInflater)
                    // A null or blank push_title falls back to the default title, so a title of "
                    // " shows the default string.
                    b.textTitle.text = payloadData?.push_title.takeIf { !it.isNullOrBlank() }
                        ?: getString(R.string.push_dialog_title)
                    b.textMessage.text = message
                    // A null bitmap gives a null drawable, leaving the cover image empty.
                    b.imageCover.setImageDrawable(bitmapDrawable)
                    b.leave.setOnClickListener(clickListener)
                    b.btnCheck.setOnClickListener(clickListener)
                    b.root
                }
                2, 3 -> {
                    // 預設
                    val b = PushdialogDefaultBinding.inflate(layoutInflater)
                    b.textTitle.text = payloadData?.push_title.takeIf { !it.isNullOrBlank() }
                        ?: getString(R.string.push_dialog_title)
                    b.textMessage.text = message
                    b.leave.setOnClickListener(clickListener)
                    b.btnCheck.setOnClickListener(clickListener)
                    b.root
                }
                else -> null
            }

            builder.setView(root)
            alert = builder.create().apply {
                setCanceledOnTouchOutside(true)
                // Cancelling, for example by tapping outside, finishes the activity so that it
                // does not stay open without a dialog.
                setOnCancelListener { finish() }
            }

            // A transparent window background lets the inflated layout's own background show
            // instead of the dialog frame.
            alert?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            alert?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Both layouts share this listener; btn_check or view opens the push target and leave closes
     * everything.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.btn_check, R.id.view -> {
                alert?.dismiss()
                MomoAnalyticsUtil.clickPushMsg(messageID, payloadData?.push_title)
                // Only the dialog is dismissed here; the activity is not finished on this path.
                PushNavigator(this).navigate(payloadData)
            }
            R.id.leave -> {
                alert?.dismiss()
                finish()
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        val extras = intent.extras
        displayText = extras?.getString(DISPLAY_TEXT)
        message = extras?.getString(MESSAGE)
        // getInt returns 0 for a missing key, which shows no custom view.
        pushDialogType = extras?.getInt(PUSH_DIALOG_TYPE) ?: 0

        // 從檔案讀 Bitmap（可能為 null）
        bitmap = NotificationUIBuilder.readBitmapFromFile(this)

        // --- payload 讀取Model ---
        payloadData = extras?.getSerializable("PAYLOADEXTRA") as PayloadData?

        payloadData?.let { p ->
            opt = p.opt
            bookcase = p.bookCase
            type = p.type
            did = p.did
            messageID = p.msgGid
        }
    }


    /**
     * The bitmap is not saved; onRestoreInstanceState reads it again from the file.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(DISPLAY_TEXT, displayText)
        outState.putString(MESSAGE, message)
        outState.putInt(PUSH_DIALOG_TYPE, pushDialogType)
        outState.putSerializable(PAYLOAD_DATA, payloadData)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        displayText = savedInstanceState.getString(DISPLAY_TEXT)
        message = savedInstanceState.getString(MESSAGE)
        pushDialogType = savedInstanceState.getInt(PUSH_DIALOG_TYPE)
        payloadData = savedInstanceState.getSerializable(PAYLOAD_DATA) as PayloadData?
        NotificationUIBuilder.readBitmapFromFile(this)?.let { bitmap = it }

    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations closes the activity without a transition.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val DISPLAY_TEXT = "displayText"
        const val MESSAGE = "message"
        const val PUSH_DIALOG_TYPE = "push_dialog_type"
        const val PAYLOAD_DATA = "payload_data"
    }
}
