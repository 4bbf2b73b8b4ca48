/*
 * Shows a book profile as a summary child fragment above a two-tab pager holding a description
 * page and a table-of-contents page. The profile can come from saved state, from the arguments, or
 * from the activity-shared view model's LiveData. Each source passes through setBookProfile and
 * then updateBookProfileFragment, which reuses or installs the tagged summary fragment and builds
 * the pager only once per view. onDestroyView clears the adapter flag and the scope's children so
 * that a recreated view rebuilds its tabs.
 */
package com.ixvinix.myBook.readingmode.common.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvinix.myBook.core.common.ui.fragment.BookProfileDescFragment
import com.ixvinix.myBook.core.common.ui.fragment.BookProfileSummaryFragment
import com.ixvinix.myBook.core.common.ui.fragment.BookProfileTOCFragment
import com.ixvinix.myBook.core.util.HighLightTabLayoutMediator
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.R
import com.ixvinix.myBook.readingmode.common.databinding.FragmentCoreBookProfileBinding
import com.ixvinix.myBook.readingmode.common.viewmodel.InternalBookProfileActivityViewModel
import com.ixvinix.mybook.api.bean.JsonBookProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BookProfileFragment : Fragment() {
    companion object {
        private const val KEY_CURRENT_FOCUS_POS = "currentFocusPosition"
        private const val summaryFragmentTag = "summaryFragment"

        /**
         * Only the profile is stored here. "SERVICE_CODE" and "isShowDownload" are read elsewhere,
         * so serviceId stays null and the download flag reads false unless a caller adds those
         * keys to the arguments.
         */
        fun newInstance(bookProfile: JsonBookProfile?): BookProfileFragment {
            val args = Bundle()
            args.putSerializable("bookProfile", bookProfile)
            val fragment = BookProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: FragmentCoreBookProfileBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and any access outside that window
     * throws.
     */
    private val binding get() = _binding!!
    /**
     * The view model is scoped to the host activity, so it outlives this view; its LiveData is
     * therefore observed with viewLifecycleOwner.
     */
    private val viewModel: InternalBookProfileActivityViewModel by activityViewModels()
    private var bookProfile: JsonBookProfile? = null
    private var serviceId: String? = null

    // 標記 adapter 是否已初始化
    private var isAdapterInitialized = false
    private val job = Job()
    /**
     * Runs on the main thread and is tied to job, whose children onDestroyView cancels.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceId = arguments?.getString("SERVICE_CODE")
        // A restored profile wins over the arguments, because onViewCreated falls back to the
        // arguments only while bookProfile is still null.
        if (savedInstanceState != null) {
            bookProfile =
                savedInstanceState.getSerializable("bookProfile") as? JsonBookProfile
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCoreBookProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("bookProfile", bookProfile)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling only the children keeps job active, so scope can still launch after the view
        // is recreated; a pending summary update is dropped here.
        job.cancelChildren()
        // Without this reset the next view would keep an empty ViewPager2 with no adapter and no
        // tab titles.
        isAdapterInitialized = false
        _binding = null
    }


    /**
     * Repeats onCreate's restore with the same keys, so the resulting values are unchanged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            bookProfile =
                savedInstanceState.getSerializable("bookProfile") as? JsonBookProfile
        }
        serviceId = arguments?.getString("SERVICE_CODE")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData delivers only once the view lifecycle is started. That means the saved or
        // argument profile is applied first, and the view model's value replaces it afterwards.
        bindLiverData()
        if (this.bookProfile == null) {
            this.bookProfile = arguments
                ?.getSerializable("bookProfile") as? JsonBookProfile
        }
        updateBookProfileFragment()
    }

    fun setBookProfile(bookProfile: JsonBookProfile?) {
        this.bookProfile = bookProfile
    }

    /**
     * Needs a live binding because initAdapter uses it. After the first call for a view, only the
     * summary picks up a new profile.
     */
    fun updateBookProfileFragment() {
        if (bookProfile != null) {
            setupSummaryFragment(bookProfile!!)
            initAdapter(bookProfile!!)
        }
    }

    private fun bindLiverData() {
        // The "DB" and "API" branches do the same thing, and any other dataSource, or a null
        // profile, is ignored.
        viewModel.bookProfile.observe(viewLifecycleOwner) { jsonBookProfile: JsonBookProfile? ->
            if (jsonBookProfile?.dataSource == "DB") {
                this.setBookProfile(jsonBookProfile)
                updateBookProfileFragment()
            } else if (jsonBookProfile?.dataSource == "API") {
                this.setBookProfile(jsonBookProfile)
                updateBookProfileFragment()
            }
        }
    }

    private fun setupSummaryFragment(bookProfile: JsonBookProfile) {
        // The lookup by tag reuses a summary fragment that is already added or restored, so
        // repeated updates never stack a second instance.
        val summaryFragment =
            childFragmentManager.findFragmentByTag(summaryFragmentTag) as? BookProfileSummaryFragment
                ?: run {
                    val isShowDownload = requireArguments().getBoolean("isShowDownload")
                    val newFragment =
                        BookProfileSummaryFragment.newInstance(serviceId, isShowDownload)
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.fl_core_book_profile_summary,
                            newFragment,
                            summaryFragmentTag
                        )
                        .commit()
                    // Runs the commit synchronously so the new fragment is attached and can be
                    // found by its tag on the very next update.
                    childFragmentManager.executePendingTransactions()
                    newFragment
                }
        // The call is dispatched to the main thread rather than made directly, so it runs after
        // the current main-thread work, once the just-committed fragment is set up.
        scope.launch {
            summaryFragment.setBookProfile(bookProfile)
        }

    }

    private fun initAdapter(bookProfile: JsonBookProfile) {
        // Because of this guard, the description and TOC pages keep the profile from the first
        // call made for this view.
        if (!isAdapterInitialized) {
            binding.viewpagerCoreBookProfile.adapter =
                BookProfileFragmentPagerAdapter(bookProfile, this)

            // Positions 0 and 1 follow the order of the adapter's fragments list, description
            // first and table of contents second.
            HighLightTabLayoutMediator(
                binding.tablayoutCoreBookProfile,
                binding.viewpagerCoreBookProfile,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    when (position) {
                        0 -> {
                            tab.text = getString(R.string.core_book_profile_tab_desc)
                        }

                        1 -> {
                            tab.text = getString(R.string.core_table_of_content)
                        }

                        else -> {
                            tab.text = null
                        }
                    }
                }).attach()

            isAdapterInitialized = true
        }
    }

    /**
     * Both pages are built eagerly from one profile. createFragment returns these prebuilt
     * instances by position, and the item count is always 2.
     */
    private inner class BookProfileFragmentPagerAdapter(
        bookProfile: JsonBookProfile?,
        fragment: Fragment
    ) :
        FragmentStateAdapter(fragment) {
        private val fragments: MutableList<Fragment>


        init {
            fragments = mutableListOf<Fragment>()
            fragments.add(BookProfileDescFragment.newInstance(bookProfile?.desc))
            fragments.add(
                BookProfileTOCFragment.newInstance(
                    bookProfile?.bodyCategories
                )
            )
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Acts only while the fragment is attached and not being removed. It does nothing if the
     * summary has not been added yet, and exceptions are logged rather than rethrown.
     */
    fun hideDownloadButtons() {
        if (isAdded && !isRemoving) {
            try {
                val summaryFragment =
                    childFragmentManager.findFragmentByTag(summaryFragmentTag) as? BookProfileSummaryFragment
                summaryFragment?.hideDownloadButtons()
            } catch (e: Exception) {
                LogUtils.e(javaClass.simpleName, e.message, e)
            }
        }
    }

}
