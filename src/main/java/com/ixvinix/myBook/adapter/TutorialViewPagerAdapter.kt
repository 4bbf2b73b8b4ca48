/*
 * Adds each given view to the pager when its page is shown and removes it when the page is
 * destroyed. Each view is its own key, so isViewFromObject compares by identity.
 */
package com.ixvinix.myBook.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * The tutorial images, one page each.
 */
class TutorialViewPagerAdapter(private val pages: ArrayList<View>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pages[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
