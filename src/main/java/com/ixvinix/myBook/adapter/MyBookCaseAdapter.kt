/*
 * Shows a list of ready-made views as pager pages. setView swaps the list, and because
 * getItemPosition returns POSITION_NONE, the pager drops and re-adds every page instead of keeping
 * the old ones.
 */
package com.ixvinix.myBook.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class MyBookCaseAdapter(private var mFragments: MutableList<out View>?) : PagerAdapter() {
    fun setView(fragments: MutableList<out View>?) {
        mFragments = fragments
        notifyDataSetChanged()
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Needs a non-null list; getCount reports 0 for null, so the pager asks for no pages then.
        val view = mFragments!![position]
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        if (mFragments != null) {
            return mFragments!!.size
        }
        return 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
