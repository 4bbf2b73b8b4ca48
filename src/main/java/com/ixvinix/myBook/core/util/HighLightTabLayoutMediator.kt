/*
 * Links a TabLayout to a ViewPager2 through a TabLayoutMediator and shows the selected tab's label
 * in bold and the other labels in normal weight. attach creates the mediator and registers the
 * selection listener. It then styles the tab that is already selected, because no selection event
 * fires for that tab.
 */
package com.ixvinix.myBook.core.util

import android.graphics.Typeface
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HighLightTabLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy,
    private val onTabSelectedListener: ((TabLayout.Tab) -> Unit)? = null,
) {
        /**
         * This stays null until attach runs, so calling detach before attach does nothing.
         */
        private var tabLayoutMediator: TabLayoutMediator? = null

        fun attach() {
            tabLayoutMediator =
                TabLayoutMediator(tabLayout, viewPager, tabConfigurationStrategy)
            tabLayoutMediator?.attach()

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    updateTabStyle(tab, true)
                    onTabSelectedListener?.invoke(tab) // 呼叫外部傳入的選取事件
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    updateTabStyle(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // 可以在這裡處理重新選取事件
                }
            })

            // selectedTabPosition is -1 when no tab is selected, getTabAt then returns null, and
            // updateTabStyle does nothing.
            updateTabStyle(tabLayout.getTabAt(tabLayout.selectedTabPosition), true)
        }

        fun detach() {
            tabLayoutMediator?.detach()
        }

        private fun updateTabStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
            // Only the child at index 1 of the tab view is changed, and only when it is a
            // TextView.
            tab?.view?.getChildAt(1)?.let { view ->
                if (view is TextView) {
                    view.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        }
}
