/*
 * Shows a full-screen dialog for writing or editing the annotation on one page. The host Context
 * must implement EditDialogListener, and onAttach enforces this. The arguments bundle supplies the
 * title, page, id and existing text, so a caller must set it after newInstance and before showing
 * the dialog. Saving goes through onInsertAnnotation, from either the back arrow or the keyboard's
 * Done key. Deleting goes through onDeleteAnnotation. The enabled state of the delete item follows
 * whether the field has text.
 */
package com.ixvinix.myBook.readingmode.pdf.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.ixvinix.myBook.core.extension.afterTextChanged
import com.ixvinix.myBook.readingmode.common.util.ScaleUtil
import com.ixvinix.myBook.readingmode.pdf.R
import com.ixvinix.myBook.readingmode.pdf.databinding.FragmentAnnotationDialogBinding

class AnnotationDialogFragment : DialogFragment(),
    TextView.OnEditorActionListener {
    private var _binding: FragmentAnnotationDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws a
     * NullPointerException.
     */
    private val vb get() = _binding!!

    private var toolbar: Toolbar? = null

    private var deleteItem: MenuItem? = null

    private var editDialogListener: EditDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement EditDialogListener fails here, on attach, rather than
            // later on the first save.
            editDialogListener = context as EditDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnHeadlineSelectedListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // The title bar is removed before any content is set, and the keyboard is asked to show as
        // soon as the dialog opens.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        _binding = FragmentAnnotationDialogBinding.inflate(LayoutInflater.from(context))

        initToolBar()

        initEditTextView()
        setDeleteIconStatus()

        return vb.root
    }

    private fun initToolBar() {
        toolbar = vb.toolbarReadingModePdfAnnotationInputDialog.toolbar

        toolbar?.apply {
            setNavigationIcon(
                ScaleUtil.getScaleIcon(
                    requireContext(), R.drawable.icb_back_grey
                )
            )
            setNavigationContentDescription(R.string.reading_mode_common_back)
            inflateMenu(R.menu.menu_reading_mode_pdf_annotation_input_dialog)
            title = arguments?.getString(KEY_BOOK_TITLE)

            setNavigationOnClickListener {
                // Bundle.getInt gives 0 when the key is absent, so this block runs whenever
                // arguments exist. With no arguments, the back arrow does nothing.
                arguments?.getInt(KEY_CURRENT_PAGE)?.let { currentPage ->
                    // Stay open when saving failed and there is still non-blank text
                    if (!editDialogListener!!.onInsertAnnotation(
                            currentPage,
                            vb.etPdfAnnotation.text.toString()
                        )
                    ) {
                        // trim drops every character up to a space, control characters included.
                        // For example, after a failed save of "  \n" the dialog still closes, but
                        // after a failed save of "note" it stays open.
                        if (!TextUtils.isEmpty(
                                vb.etPdfAnnotation.text.toString().trim { it <= ' ' })
                        ) {
                            return@setNavigationOnClickListener
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    private fun initEditTextView() {
        // Only ID_EDITANNO fills the field in advance. Any other id, or no arguments, starts the
        // field empty.
        val id = arguments?.getInt(KEY_ID)
        if (id == ID_EDITANNO) {
            vb.etPdfAnnotation.setText(arguments?.getString(KEY_ANNOTATION_TEXT))
        }
        vb.etPdfAnnotation.apply {
            requestFocus()
            // Routes the keyboard's action key to onEditorAction.
            setOnEditorActionListener(this@AnnotationDialogFragment)
        }
    }

    private fun setDeleteIconStatus() {
        toolbar?.apply {
            // Returns true for every menu item, so all clicks are consumed. Delete calls the
            // listener but does not close the dialog.
            setOnMenuItemClickListener {
                if (R.id.menu_pdf_annotation_delete == it.itemId) {
                    arguments?.getInt(KEY_CURRENT_PAGE)?.let { currentPage ->
                        editDialogListener!!.onDeleteAnnotation(currentPage)
                    }
                }
                true
            }
        }

        deleteItem = toolbar?.menu?.findItem(R.id.menu_pdf_annotation_delete)

        deleteItem?.apply {
            // The initial state comes from the argument text, not from the field.
            isEnabled = (arguments?.getString(KEY_ANNOTATION_TEXT)?.isNotEmpty() == true)
        }

        setDeleteIcon()

        vb.etPdfAnnotation.afterTextChanged {
            // A field holding only spaces still counts as non-empty here.
            deleteItem?.isEnabled = it.isNotEmpty()
            setDeleteIcon()
        }
    }

    /**
     * Shows the full delete icon when the item is enabled and the faded variant otherwise.
     */
    private fun setDeleteIcon() {
        deleteItem?.icon = if (deleteItem?.isEnabled == true) {
            ScaleUtil.getScaleIcon(requireContext(), R.drawable.nav_delete_pressed)
        } else {
            ScaleUtil.getScaleIcon(
                requireContext(), R.drawable.nav_delete_pressed_60alpha
            )
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done is always consumed. The dialog closes only when the listener reports success, even
        // when the field is blank. Other actions return false so the default handling runs.
        return if (EditorInfo.IME_ACTION_DONE == actionId) {
            arguments?.getInt(KEY_CURRENT_PAGE)?.let {
                if (editDialogListener!!.onInsertAnnotation(it, vb.etPdfAnnotation.text.toString()))
                    dismiss()
            }
            true
        } else {
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed views.
        _binding = null
    }

    interface EditDialogListener {
        /**
         * The Boolean result decides whether the dialog may close.
         */
        fun onInsertAnnotation(currentPage: Int, annotation: String): Boolean
        fun onDeleteAnnotation(currentPage: Int)
    }

    companion object {
        const val KEY_BOOK_TITLE = "bookTitle"
        const val KEY_CURRENT_PAGE = "currentPage"
        const val KEY_ID = "id"
        const val KEY_ANNOTATION_TEXT = "annotationText"
        const val ID_EDITANNO = 200
        const val ID_NEWANNO = 100

        /**
         * Sets only the full-screen style. No arguments are attached here.
         */
        fun newInstance(): AnnotationDialogFragment {
            val f = AnnotationDialogFragment()
            f.setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
            return f
        }
    }
}
