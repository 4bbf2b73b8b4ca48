package com.ixvinix.myBook.core.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixvinix.myBook.core.common.ui.fragment.BookProfileDescFragment
import com.ixvinix.myBook.core.common.ui.fragment.BookProfileTOCFragment
import com.ixvinix.mybook.api.bean.JsonBookProfile

/**
 * Fixed two-page adapter: position 0 is the description, position 1 the table of contents.
 */
class BookDetailAdapter(private val bookProfile: JsonBookProfile, fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    private var fragments = ArrayList<Fragment>()

    /**
     * Pages are built from the profile passed in at construction; the pager is handed a new
     * page each time it asks for one.
     */
    init {
        fragments.add(BookProfileDescFragment.newInstance(bookProfile.desc))
        fragments.add(BookProfileTOCFragment.newInstance(bookProfile.bodyCategories))
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> BookProfileDescFragment.newInstance(bookProfile.desc)
            else -> BookProfileTOCFragment.newInstance(bookProfile.bodyCategories)
        }
    }
}
