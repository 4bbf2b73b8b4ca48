/*
 * Shows the books of one monthly-service content group in a pull-to-refresh grid. onCreate reads
 * the launch extras into fields, builds the grid and hides the controls this screen does not use.
 * Every load goes through refreshBookList, which onResume and each swipe call. refreshBookList
 * fetches the group's books from mMonthlyServiceRepo in lifecycleScope, turns them into
 * MonthlyServiceBook items carrying the stored service state, and submits them to the adapter. A
 * download update replaces only the one changed item.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.BookAdapter
import com.ixvinix.myBook.bean.MonthlyServiceBook
import com.ixvinix.myBook.core.common.constant.OpenBookSource
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.util.DisplayUtil
import com.ixvinix.myBook.databinding.LayoutBookGridAndListBinding
import com.ixvinix.myBook.databinding.ViewBookListBinding
import kotlinx.coroutines.launch

/**
 * 月租館群組頁: the books of one content group of a monthly service, opened from a group cover
 * (contentGroupId, SERVICE_CODE, SERVICE_NAME, IS_SUBSCRIBED, IS_EXPIRED, IS_IAP_EXP, bookTitle,
 * PREVIOUS_TITLE). Laid out like BookcaseGroupActivity.
 */
class MonthlyServiceGroupActivity : BaseActivity() {

    private lateinit var binding: ViewBookListBinding
    private lateinit var bindingBookCase: LayoutBookGridAndListBinding

    private var contentGroupId: String? = null
    private var serviceCode: String? = null
    private var serviceName: String? = null
    private var isSubscribed: String? = null
    private var isExpired = false
    private var isIapExp = false

    /**
     * Built on first use, when onCreate attaches it to the grid; cover clicks and title clicks
     * share one listener.
     */
    private val mBookAdapter: BookAdapter by lazy {
        BookAdapter(
            this,
            PropertiesModel.getPropertiesValue("ANDROID_IMAGE_URL"),
            OpenBookSource.HAPPY_READING
        ).apply {
            onClickListener = onBookUIUtilClickListener
            bookNameUIClickListener = onBookUIUtilClickListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewBookListBinding.inflate(layoutInflater)
        bindingBookCase = binding.layoutContent
        setContentView(binding.root)
        // These fields must be set before refreshBookList runs, and onResume follows onCreate.
        // Missing string extras stay null, and missing boolean extras default to false.
        intent.apply {
            contentGroupId = getStringExtra("contentGroupId")
            serviceCode = getStringExtra("SERVICE_CODE")
            serviceName = getStringExtra("SERVICE_NAME")
            isSubscribed = getStringExtra("IS_SUBSCRIBED")
            isExpired = getBooleanExtra("IS_EXPIRED", false)
            isIapExp = getBooleanExtra("IS_IAP_EXP", false)
        }

        binding.toolbar.apply {
            setMainTitle(intent.getStringExtra("bookTitle") ?: "")
            setPreviousTitle(intent.getStringExtra("PREVIOUS_TITLE") ?: "")
            setOnBackClickListener { finish() }
        }
        bindingBookCase.rvBooks.apply {
            // DisplayUtil picks the column count from the context, so it can differ between
            // devices.
            layoutManager = GridLayoutManager(applicationContext, DisplayUtil.getBookCaseColumn(applicationContext))
            adapter = mBookAdapter
            addSpacingItemDecoration()
        }
        bindingBookCase.slRefresh.apply {
            setOnRefreshListener { refreshBookList() }
            setColorSchemeColors(ContextCompat.getColor(this@MonthlyServiceGroupActivity, R.color.color_swipe_refresh))
        }
        // The shared layout includes follow, sort, category and buy-now controls, and this screen
        // hides all four.
        bindingBookCase.btnFollow.visibility = View.GONE
        bindingBookCase.groupSortTypeChange.visibility = View.GONE
        bindingBookCase.groupCategoryTypeChange.visibility = View.GONE
        binding.layoutBuyNow.root.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to the foreground, including its first showing, so
        // onCreate needs no separate first load.
        refreshBookList()
    }

    override fun onUpdateDownloadBooks(action: String, deliverId: String) {
        super.onUpdateDownloadBooks(action, deliverId)
        // Reads the book for this deliverId and replaces only its item in the adapter, so its
        // download state shows without reloading the whole group.
        lifecycleScope.launch {
            mBookAdapter.setItemByBook(mIBookService.getBookByDeliverId(deliverId), deliverId)
        }
    }

    private fun refreshBookList() {
        // Without a group id or a service code, no request is made.
        val groupId = contentGroupId ?: return
        val code = serviceCode ?: return
        lifecycleScope.launch {
            // An unknown subscription state is sent as "0"; the empty string and the 1 are the
            // same on every load.
            val group = mMonthlyServiceRepo.getContentGroupBooksByGroupId(
                isSubscribed ?: "0", isExpired, groupId, code, "", 1
            )
            // mapNotNull drops each book the transform returns null for; a null group or book list
            // is submitted as null.
            mBookAdapter.submitList(group?.bookList?.mapNotNull {
                MonthlyServiceBook.transMonthlyServiceBook(it, code, serviceName, isSubscribed, isExpired, isIapExp)
            })
            // Runs after the list is submitted, for a swipe or an onResume load alike.
            bindingBookCase.slRefresh.isRefreshing = false
        }
    }
}
