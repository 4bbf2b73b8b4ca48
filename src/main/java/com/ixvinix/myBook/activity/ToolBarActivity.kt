/*
 * Base activity that places a subclass's view binding inside a shared toolbar layout. onCreate
 * inflates the toolbar layout, gets the subclass binding and inserts its root into the content
 * area. It then sets the combined view and makes the toolbar's back action finish the activity.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.ixvinix.myBook.databinding.ActivityToolBarBinding

abstract class ToolBarActivity<VB : ViewBinding> : BaseActivity() {

    protected lateinit var binding: VB
    lateinit var toolbarBinding: ActivityToolBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarBinding = ActivityToolBarBinding.inflate(layoutInflater)
        binding = getViewBinding()
        // Clearing first leaves the subclass root as the only child.
        toolbarBinding.contentLayout.removeAllViews()
        toolbarBinding.contentLayout.addView(binding.root)

        setContentView(toolbarBinding.root)

        initBackPressed()
    }

    private fun initBackPressed() {
        toolbarBinding.toolbar.setOnBackClickListener {
            finish()
        }
    }

    /**
     * Called during onCreate before setContentView.
     */
    abstract fun getViewBinding(): VB
}
