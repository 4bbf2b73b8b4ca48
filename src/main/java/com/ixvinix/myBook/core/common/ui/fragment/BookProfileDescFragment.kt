/*
 * Fragment that shows a book's description, passed in through its arguments and kept in a field.
 * onCreate reads the text from saved state when there is any, and otherwise from the arguments.
 * onSaveInstanceState writes the text back under the same key, and onViewStateRestored applies it
 * again through setBookDesc. A null or empty description shows as an empty string. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.ixvinix.myBook.core.common.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvinix.myBook.core.common.util.StringUtils
import com.ixvinix.myBook.core.databinding.FragmentCoreBookProfileDescBinding
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding

class BookProfileDescFragment : Fragment() {

    companion object {
        private const val KEY_DESC = "desc"
        fun newInstance(desc: String?): BookProfileDescFragment {
            return BookProfileDescFragment().apply {
                val args = Bundle()
                args.putString(KEY_DESC, desc)
                arguments = args
            }
        }
    }

    private var _vb: FragmentCoreBookProfileDescBinding? = null
    /**
     * checkNotNull throws IllegalStateException when this is read before onCreateView or after
     * onDestroyView.
     */
    private val vb: FragmentCoreBookProfileDescBinding get() = checkNotNull(_vb)

    private var desc: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes so the desc field survives while the
        // view is rebuilt.
        retainInstance = true
        desc = if (savedInstanceState != null) savedInstanceState.getString(KEY_DESC)
        else requireArguments().getString(KEY_DESC)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _vb = FragmentCoreBookProfileDescBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the bottom edge gets system window inset padding; the other edges keep their layout
        // padding.
        vb.tvCoreBookProfileDescription.applySystemWindowInsetsToPadding(
            left = false,
            top = false,
            right = false,
            bottom = true
        )
        vb.tvCoreBookProfileDescription.text = StringUtils.defaultIfEmpty(desc, "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_DESC, desc)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            setBookDesc(it.getString(KEY_DESC))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _vb = null
    }

    /**
     * 設置書本資訊
     */
    fun setBookDesc(desc: String?) {
        this.desc = desc
        // vb is read right away, so calling this with no view throws. The posted block checks _vb
        // again because the view may be destroyed before the runnable runs.
        vb.tvCoreBookProfileDescription.post {
            _vb?.let {
                it.tvCoreBookProfileDescription?.text = StringUtils.defaultIfEmpty(desc, "")
            }
        }
    }
}
