/*
 * Toolbar that inflates its own layout with a title, a back button and a switch, and exposes
 * setters for each. During init it reads the optional mainTitle and previousTitle XML attributes.
 * The back button stays hidden until a previous title is set, either from XML in init or by a
 * later setPreviousTitle call. The switch label follows its checked state through
 * updateSwitchText, which both setSwitchChecked and the installed change listener call.
 */
package com.ixvinix.myBook.core.common.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ixvinix.myBook.core.R
import com.ixvinix.myBook.core.databinding.ToolbarMomoBookBinding

class MomoBookToolBar constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : Toolbar(context, attrs, defStyle) {

    /**
     * Attached to this toolbar on inflation and declared above init, so it already exists when the
     * init block runs.
     */
    private val binding: ToolbarMomoBookBinding =
        ToolbarMomoBookBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.clBackBtn.visibility = View.INVISIBLE
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.MomoBookToolBar
            )
            val mainTitleText = typedArray.getString(R.styleable.MomoBookToolBar_mainTitle)
            val previousTitleText = typedArray.getString(R.styleable.MomoBookToolBar_previousTitle)
            mainTitleText?.let { title -> setMainTitle(title) }
            previousTitleText?.let { previousTitle -> setPreviousTitle(previousTitle) }
            // Recycled after both reads; when attrs is null, as when built from code, no
            // attributes are read and both titles stay unset.
            typedArray.recycle()
        }
    }

    /**
     * JvmOverloads yields (Context) and (Context, AttributeSet) constructors, both passing
     * defStyle 0, for code and XML inflation.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    fun getMainTitle(): String {
        return binding.toolbarTitle.text.toString()
    }

    fun setMainTitle(title: String) {
        binding.toolbarTitle.text = title
    }

    fun setPreviousTitle(previousTitle: String) {
        binding.toolbarPreviousTitle.text = previousTitle
        binding.clBackBtn.visibility = View.VISIBLE
    }

    fun setOnBackClickListener(listener: OnClickListener) {
        binding.clBackBtn.setOnClickListener(listener)
    }

    fun setSwitchVisible(visible: Boolean) {
        binding.switchButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Changing isChecked from code also fires any installed change listener when the state
     * actually changes, so that callback can run from here too.
     */
    fun setSwitchChecked(checked: Boolean) {
        binding.switchButton.isChecked = checked
        updateSwitchText(checked)
    }

    fun isSwitchChecked(): Boolean {
        return binding.switchButton.isChecked
    }

    /**
     * Replaces any earlier listener; until this is called, user toggles do not update the label,
     * because only setSwitchChecked updates it then.
     */
    fun setOnSwitchCheckedChangeListener(listener: (Boolean) -> Unit) {
        binding.switchButton.setOnCheckedChangeListener { _, isChecked ->
            updateSwitchText(isChecked)
            listener.invoke(isChecked)
        }
    }

    private fun updateSwitchText(isChecked: Boolean) {
        binding.switchButton.text = if (isChecked) "新" else "舊"
    }
}
