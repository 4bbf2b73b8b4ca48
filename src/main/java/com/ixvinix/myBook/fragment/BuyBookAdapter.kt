/*
 * Supplies the two pager pages: position 0 is a MyBookCaseFragment opened on its monthly-service
 * tab, and every other position is a SimpleBookStoreFragment.
 */
package com.ixvinix.myBook.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class BuyBookAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments: List<BaseFragment>

    init {
        val monthlyFragment = MyBookCaseFragment.getInstance(1)
            .apply { setStartTab("monthlyService") }

        fragments = listOf(
            monthlyFragment,                      // 位置 0
            SimpleBookStoreFragment.getInstance() // 位置 1
        )
    }

    /**
     * The count comes from the two-entry list, so createFragment is only asked for positions 0 and
     * 1.
     */
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MyBookCaseFragment.getInstance(1).apply { setStartTab("monthlyService") }
        else -> SimpleBookStoreFragment.getInstance()
    }
}
