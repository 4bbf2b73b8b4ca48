/*
 * Declares an open fragment that adds no view or behaviour beyond Fragment. newInstance attaches
 * an empty argument bundle.
 */
package com.ixvinix.myBook.readingmode.common.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

open class UnderlineManageFragment : Fragment() {

    companion object {
        fun newInstance(): UnderlineManageFragment {
            val args = Bundle()
            val fragment = UnderlineManageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
