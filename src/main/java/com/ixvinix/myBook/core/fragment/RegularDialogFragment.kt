/*
 * Shows a confirm/cancel dialog. Its texts and cancelable flag travel in the fragment arguments,
 * while the click callbacks live only in fields set by newInstance. onCreate reads the arguments,
 * onCreateDialog builds the view and wires the buttons, and onStart sizes the window and applies
 * the cancelable flag last. The callbacks cannot be restored from saved state, so a recreated
 * instance dismisses itself rather than show buttons with no actions.
 */
package com.ixvinix.myBook.core.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.databinding.DialogRegularBinding
import com.ixvinix.myBook.foundation.util.LogUtils

class RegularDialogFragment : DialogFragment() {
    /**
     * Defaults to an empty string. A null title stored in the arguments also comes back empty,
     * because Bundle.getString with a default returns the default for null values, and either way
     * the title view is hidden.
     */
    private var title: String? = ""
    private var message: String? = null
    private var confirmButtonText: String? = null
    private var cancelButtonText: String? = null
    private var isCancelableDialog: Boolean = true

    private var onConfirmAction: (() -> Unit)? = null
    private var onCancelAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lambdas are not saved in the instance state, so after recreation onConfirmAction is
        // null. The dialog is then dismissed and the arguments are never read.
        if (savedInstanceState != null && onConfirmAction == null) {
            LogUtils.d("RegularDialogFragment", "Fragment recreated without callback, dismissing...")
            dismissAllowingStateLoss()
            return
        }
        arguments?.let {
            title = it.getString(ARG_TITLE, "")
            message = it.getString(ARG_MESSAGE)
            isCancelableDialog = it.getBoolean(ARG_IS_CANCELABLE, true)
            confirmButtonText = it.getString(ARG_CONFIRM_BUTTON_TEXT)
            cancelButtonText = it.getString(ARG_CANCEL_BUTTON_TEXT)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setLayout(width, height)
        }
        // Runs after onCreateDialog, so this flag overrides the setCancelable(true) applied when
        // the dialog was built.
        dialog?.setCancelable(isCancelableDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogRegularBinding.inflate(LayoutInflater.from(context))

        binding.tvTitle.text = title
        binding.tvMessage.text = message

        confirmButtonText?.let { binding.btnConfirm.text = it }
        cancelButtonText?.let { binding.btnCancel.text = it }

        binding.tvTitle.visibility =
            if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvMessage.visibility =
            if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The cancel button appears when either a cancel callback or a cancel label was given.
        // With neither, only the confirm button shows.
        binding.btnCancel.visibility =
            if (onCancelAction != null || cancelButtonText != null) View.VISIBLE else View.GONE


        // Dismissal is requested before the callback runs, so it still happens if the callback
        // throws.
        binding.btnConfirm.setOnClickListener {
            dismiss()
            onConfirmAction?.invoke()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
            onCancelAction?.invoke()
        }
        return Dialog(requireContext(), R.style.Core_AppTheme_DialogStyle).apply {
            setContentView(binding.root)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Sets the fragment flag and also pushes it, with touch-outside cancellation, onto a dialog
     * that already exists. Before the dialog is created, only the fragment flag changes.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
    }

    companion object {
        const val REGULAR_DIALOG = "REGULAR_DIALOG"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_CONFIRM_BUTTON_TEXT = "arg_confirm_button_text"
        private const val ARG_CANCEL_BUTTON_TEXT = "arg_cancel_button_text"
        private const val ARG_IS_CANCELABLE = "arg_is_cancelable"

        /**
         * 建構新的視覺化通用Dialog。
         * * 如果標題與訊息參數為空會將視圖隱藏。
         *
         * @param title Dialog標題
         * @param message Dialog訊息方塊
         * @param isCancelable Dialog是否可被取消
         * @param confirmButtonText Dialog確認按鈕
         * @param cancelButtonText Dialog取消按鈕（有傳值會同時產生）
         * @param onConfirmAction 確認事件
         * @param onCancelAction 取消事件
         *
         * @return RegularDialogFragment
         */
        fun newInstance(
            title: String? = "",
            message: String?,
            isCancelable: Boolean = true,
            confirmButtonText: String? = null,
            cancelButtonText: String? = null,
            onConfirmAction: () -> Unit,
            onCancelAction: (() -> Unit)? = null
        ): RegularDialogFragment {
            // Texts and the cancelable flag go into the arguments so they survive recreation. The
            // callbacks are set directly on the instance and are lost if it is recreated.
            return RegularDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putBoolean(ARG_IS_CANCELABLE, isCancelable)
                    putString(ARG_CONFIRM_BUTTON_TEXT, confirmButtonText)
                    putString(ARG_CANCEL_BUTTON_TEXT, cancelButtonText)
                }
                this.onConfirmAction = onConfirmAction
                this.onCancelAction = onCancelAction
            }
        }
    }
}
