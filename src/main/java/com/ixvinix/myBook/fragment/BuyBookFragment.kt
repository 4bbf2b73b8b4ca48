/*
 * Hosts a two-page pager, monthly rental and new-and-bestselling, that the user cannot swipe.
 * Pages change through the tabs or through selectedPage in the activity-scoped
 * BuyBookSharedViewModel. Download progress and download failures are passed on to whichever page
 * is current. A screen view is logged on resume and whenever the fragment is shown again, and the
 * adapter is rebuilt when the network comes back. Everything that touches binding must run between
 * onCreateView and onDestroyView.
 */
package com.ixvinix.myBook.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvinix.myBook.R
import com.ixvinix.myBook.core.util.Analytics.MomoAnalyticsUtil
import com.ixvinix.myBook.core.util.HighLightTabLayoutMediator
import com.ixvinix.myBook.databinding.FragmentBuyBookBinding
import com.ixvinix.myBook.viewmodel.BuyBookSharedViewModel
import kotlinx.coroutines.launch

class BuyBookFragment : BaseFragment() {

    companion object {
        const val BUYBOOK_SPECIFIC_PAGE: String = "buybook_specific_page"
    }

    private var _binding: FragmentBuyBookBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBuyBookBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is set first so the pager already has pages when the tab mediator attaches.
        initAdapter()
        // Position 0 is labelled monthly rental and position 1 new and bestselling. A click logs
        // the tab text followed by the category-detail-page string.
        HighLightTabLayoutMediator(binding.tabBuyBook, binding.viewpagerBuyBook, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.monthly_rental)
                1 -> getString(R.string.new_and_bestselling_book)
                else -> null
            }
        }, { tab -> tab?.let { MomoAnalyticsUtil.clickStoreMenu("${it.text}${getString(R.string.category_detail_page)}") } }).attach()
        // Registered after the adapter exists, so a page already held by the view model is applied
        // to a populated pager.
        setupViewModelObservers()
    }

    override fun onResume() {
        super.onResume()
        fragmentOnResume()
    }

    /**
     * Show and hide transactions do not trigger onResume, so the screen view is logged here when
     * the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            fragmentOnResume()
    }

    fun fragmentOnResume() {
        MomoAnalyticsUtil.screenView(getString(R.string.buy_book_title))
    }

    private fun setupViewModelObservers() {
        // Shared with the activity and its other fragments, which pick the page through
        // selectedPage.
        val viewModel: BuyBookSharedViewModel by activityViewModels()
        viewModel.selectedPage.observe(viewLifecycleOwner) { page -> setCurrentPage(page) }
    }

    private fun initAdapter() {
        binding.viewpagerBuyBook.adapter = BuyBookAdapter(this)
        binding.viewpagerBuyBook.isUserInputEnabled = false
    }

    private fun setCurrentPage(initialPage: Int) {
        // Deferred until the pager's queued work runs; the view may be destroyed by then, hence
        // the null check.
        binding.viewpagerBuyBook.post {
            if (_binding == null) return@post
            // Clamp to the adapter's page range, assuming two pages when no adapter is set
            val itemCount = binding.viewpagerBuyBook.adapter?.itemCount ?: 2
            // The page is clamped to the page range, so 5 with two pages gives 1 and -1 gives 0,
            // and the switch is not animated.
            binding.viewpagerBuyBook.setCurrentItem(initialPage.coerceIn(0, itemCount - 1), false)
            focusMonthlyTab()
        }
    }

    fun focusMonthlyTab() {
        val currentFragment = getCurrentFragment()
        if (currentFragment is MyBookCaseFragment) {
            currentFragment.focusMonthlyTab()
        }
    }

    /**
     * The store page does not receive the percentage.
     */
    fun onUpdateDownloadBooks(action: String, deliverId: String, percentage: String) {
        val currentFragment = getCurrentFragment()
        if (currentFragment is MyBookCaseFragment) {
            currentFragment.onUpdateDownloadBooks(action, deliverId, percentage)
        } else if (currentFragment is SimpleBookStoreFragment) {
            currentFragment.onUpdateDownloadBooks(action, deliverId)
        }
    }

    fun onDownloadFailAction(deliverId: String) {
        // The current page is looked up only after the record is deleted. The deletion is skipped
        // when mIBookService is null.
        lifecycleScope.launch {
            mIBookService?.deleteMyBookFromDB(deliverId)
            val currentFragment = getCurrentFragment()
            if (currentFragment is MyBookCaseFragment) {
                currentFragment.onDownloadFailAction()
            } else if (currentFragment is SimpleBookStoreFragment) {
                currentFragment.onDownloadFailAction(deliverId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding reference is dropped here.
        _binding = null
    }
    override fun doNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline) {
            // Going online replaces the adapter, which creates fresh pages; going offline only
            // shows the overlay.
            initAdapter()
            binding.noNetworkLayout.visibility = View.GONE
        }
        else binding.noNetworkLayout.visibility = View.VISIBLE
    }
}
