/*
 * Hosts a three-tab book profile screen whose pages come from subclass hooks and whose tab titles
 * come from getTabTitles. onCreate first restores saved state, then reads intent extras, builds
 * the pager, and either shows the cached profile's title or asks the view model to load the
 * profile from the database. A database result in turn starts an API load, and each result updates
 * the toolbar's previous title. The screen also applies an orientation requested through the
 * intent, and it watches the system auto-rotate setting from onCreate until onDestroy.
 */
package com.ixvinix.myBook.readingmode.common.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvinix.myBook.core.activity.BaseActivity
import com.ixvinix.myBook.core.common.ui.fragment.BookDetailFragment
import com.ixvinix.myBook.core.feature.Features
import com.ixvinix.myBook.core.util.HighLightTabLayoutMediator
import com.ixvinix.myBook.core.viewmodel.SavedStateViewModelProviderFactory
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.util.LogUtils
import com.ixvinix.myBook.readingmode.common.R
import com.ixvinix.myBook.readingmode.common.databinding.ActivityReadingModeCommonBookProfileBinding
import com.ixvinix.myBook.readingmode.common.viewmodel.InternalBookProfileActivityViewModel
import com.ixvinix.mybook.api.bean.JsonBookProfile
import java.io.Serializable

/**
 * Book 書本詳細資訊
 */
abstract class InternalBookProfileActivity : BaseActivity(),
    BookDetailFragment.ButtonClickListener {
    private val tagName: String = javaClass.simpleName// for log
    private val profileFragmentPos = 2
    /**
     * Built lazily through the saved-state factory on first use, which is either in bindLiverData
     * or in getBookProfile.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this) {
                InternalBookProfileActivityViewModel()
            }
        )[InternalBookProfileActivityViewModel::class.java]
    }

    companion object {
        const val CONTAINER_NAME = "containerName"
        private const val KEY_BOOK_PROFILE = "bookProfile"
        const val KEY_GA_BOOKINFO = "ga_bookInfo"
        const val KEY_GA_CATEGORY = "ga_category"
        private const val KEY_RELOAD_WEB_VIEW = "reloadWebView"
        private const val KEY_CURRENT_FOCUS_POS = "currentFocusPosition"
        private const val KEY_TAB_LOCATION = "tabLocation"
        const val KEY_SERVICE_CODE = "serviceCode"
        const val KEY_DELIVER_ID = "deliverId"
        const val KEY_SCREEN_LOCK = "screenLock"
        const val KEY_SCREEN_ORIENTATION = "screenOrientation"

        private const val TAG = "InternalBookProfileActivity"
        /**
         * This lives in the companion, so one value is shared by every instance of every subclass
         * and outlives a single activity; onCreate and onSaveInstanceState overwrite it.
         */
        private var tabLocation = 0
    }

    private lateinit var vb: ActivityReadingModeCommonBookProfileBinding
    private var bookProfile: JsonBookProfile? = null
    protected var reloadWebView: Boolean = false
    protected var deliverId: String? = null

    protected var serviceCode: String? = null// 服務碼
    protected var currentFocus: Int = 0
    private var pagerAdapter: BookProfileTabsFragmentPagerAdapter? = null
    private var hasBookmarkData = false
    private var isLoadBookmarkFinish = false
    private var hasHighlightData = false
    private var isLoadHighlightFinish = false
    private var ga_bookInfo: String? = null
    private var ga_category: String? = null
    private var fromSavedInstanceState = false
    /**
     * The index order must match pager positions (0 bookmark, 1 underline, 2 book info) because
     * initAdapter looks titles up by position.
     */
    protected open fun getTabTitles(): List<String> {
        val list = mutableListOf<String>()
        list.add(
            0,
            getString(R.string.reading_mode_common_book_profile_tab_bookmark)
        )
        list.add(
            1,
            getString(R.string.reading_mode_common_book_profile_tab_underline)
        )
        list.add(
            2,
            getString(R.string.core_book_profile_tab_book_info)
        )
        return list
    }

    /**
     * Runs at the end of handleIntent, after the base extras are read, so subclasses can read
     * further extras here.
     */
    protected open fun readBundleData() {}

    /**
     * Each call should return a new fragment, since the adapter calls these in its init and again
     * whenever the pager creates a page.
     */
    protected abstract fun generateFirstFragment(): Fragment
    protected abstract fun generateSecondFragment(): Fragment
    protected abstract fun generateThirdFragment(bookProfile: JsonBookProfile?): Fragment
    protected abstract fun sendGA(
        tabTitle: String?,
        deliverId: String?,
        ga_bookInfo: String?,
        ga_category: String?
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityReadingModeCommonBookProfileBinding.inflate(layoutInflater)
        setContentView(vb.root)
        if (Features.edgeToEdge.isEnabled) {
            edgeToEdge()
        }

        // handleIntent runs right after and reassigns deliverId and serviceCode from the intent,
        // so what this block mainly carries over is bookProfile and tabLocation.
        if (savedInstanceState != null) {
            deliverId = savedInstanceState.getString("DELIVERY_ID")
            serviceCode = savedInstanceState.getString("SERVICE_CODE")
            bookProfile = savedInstanceState.getSerializable(KEY_BOOK_PROFILE) as? JsonBookProfile
            tabLocation = savedInstanceState.getInt(KEY_TAB_LOCATION)
            vb.viewpagerCommonBookProfile.currentItem = tabLocation
            fromSavedInstanceState = true
        }

        // This must precede initAdapter, because the third fragment's arguments read serviceCode.
        handleIntent()
        setupToolbar()
        initAdapter(bookProfile)
        bindLiverData()
        // 已有書本資料則直接設定Title，否則重新取得
        bookProfile?.let {
            setupPreviousToolbarTitle(it.title)
        } ?: run {
            getBookProfile()
        }
        // The observer is registered here and removed in onDestroy.
        registerSysRotationObserver()
        setScreenOrientation()
    }

    private var isProcessingOpenPage = true

    /**
     * Chains the two loads. A profile tagged "DB" sets the title and starts an API fetch for the
     * same deliverId, and the "API" result sets the title again. Any other dataSource, or a null
     * value, is ignored. isFinishing keeps the toolbar untouched after finish(). For example, an
     * empty deliverId makes id null, so no API call is made.
     */
    private fun bindLiverData() {
        viewModel.bookProfile.observe(this) {
            if (it?.dataSource == "DB") {
                if (!isFinishing) {
                    setupPreviousToolbarTitle(it?.title)
                    val id = if (deliverId.isNullOrEmpty()) null else deliverId
                    id?.let { nonEmptyId -> viewModel.getBookProfileFromApi(nonEmptyId) }
                }
               
            } else if (it?.dataSource == "API") {
                if (!isFinishing)
                    setupPreviousToolbarTitle(it?.title)
            }
        }
    }

    fun scrollTab(fromSource: Int, hasData: Boolean) {}
    override fun onClickDownload(isDownloadTrailBook: Boolean) {}

    protected open fun doBack() {}
    override fun onDestroy() {
        super.onDestroy()
        unregisterSysRotationObserver()
    }

    /**
     * The current page is stored under both KEY_CURRENT_FOCUS_POS and KEY_TAB_LOCATION; only
     * KEY_TAB_LOCATION is read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            KEY_CURRENT_FOCUS_POS,
            vb.viewpagerCommonBookProfile.currentItem
        )
        outState.putString("DELIVERY_ID", deliverId)
        outState.putString("SERVICE_CODE", serviceCode)
        outState.putSerializable(KEY_BOOK_PROFILE, bookProfile)
        outState.putBoolean(KEY_RELOAD_WEB_VIEW, reloadWebView)
        tabLocation = vb.viewpagerCommonBookProfile.currentItem
        outState.putInt(KEY_TAB_LOCATION, tabLocation)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so reloadWebView is not yet restored while onCreate executes.
        reloadWebView = savedInstanceState.getBoolean(KEY_RELOAD_WEB_VIEW)
    }

    /**
     * Applies the Configuration.ORIENTATION_* value passed in KEY_SCREEN_ORIENTATION (-1 when
     * absent), but only when isRotate is false. Landscape follows the current display rotation:
     * ROTATION_90 locks normal landscape, ROTATION_270 locks reverse landscape, and 0 or 180 leave
     * the orientation unchanged.
     */
    private fun setScreenOrientation() {
        val screenOrientation = intent.getIntExtra(KEY_SCREEN_ORIENTATION, -1)
        if (screenOrientation != -1 && !isRotate()) {
            when (screenOrientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    if (wm.defaultDisplay.rotation == Surface.ROTATION_90) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    } else if (wm.defaultDisplay.rotation == Surface.ROTATION_270) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                }
            }
        }
    }

    /**
     * Returns true only when system auto-rotate is on and the intent did not set KEY_SCREEN_LOCK.
     * For example, auto-rotate 1 with lock false gives true, and no orientation is forced.
     */
    private fun isRotate(): Boolean {
        val isLock = intent.getBooleanExtra(KEY_SCREEN_LOCK, false)
        if (getSysAutoRotation() == 0) {
            return false
        }
        return if (isLock) {
            false
        } else {
            true
        }
    }

    /**
     * ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when it is off. If the setting is
     * missing, the default 1 stays, so auto-rotate counts as on.
     */
    private fun getSysAutoRotation(): Int {
        var isAutoRotation = 1
        try {
            isAutoRotation =
                Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return isAutoRotation
    }

    /**
     * Callbacks run on the main looper. When the user turns auto-rotate on, any orientation forced
     * by setScreenOrientation is released to full sensor; turning it off changes nothing here.
     */
    private val rotationObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            if (getSysAutoRotation() == 1) {
                unlockScreen()
            }
        }
    }

    private fun registerSysRotationObserver() {
        contentResolver.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
            true,
            rotationObserver
        )
    }

    /**
     * Failures are only logged, so the rest of onDestroy's teardown is not interrupted.
     */
    private fun unregisterSysRotationObserver() {
        try {
            contentResolver.unregisterContentObserver(rotationObserver)
        } catch (e: Exception) {
            LogUtils.e(tagName, e.message, e)
        }
    }

    private fun unlockScreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    /**
     * Each missing extra becomes null and overwrites the field, including values restored in
     * onCreate.
     */
    private fun handleIntent() {
        deliverId = intent.getStringExtra(KEY_DELIVER_ID)
        ga_bookInfo = intent.getStringExtra(KEY_GA_BOOKINFO)
        ga_category = intent.getStringExtra(KEY_GA_CATEGORY)
        serviceCode = intent.getStringExtra(KEY_SERVICE_CODE)
        readBundleData()
    }

    private fun setupToolbar() {
        vb.toolbarBookProfile.apply {
            setMainTitle(
                getString(R.string.other_function)
            )
            setOnBackClickListener {
                finish()
            }
        }
    }

    /**
     * A null title is shown as an empty string.
     */
    private fun setupPreviousToolbarTitle(title: String?) {
        vb.toolbarBookProfile.setPreviousTitle(title ?: "")
    }

    /**
     * The mediator links tabs to pages. getTabTitles is called again for each tab, and any
     * position beyond 2 gets no text.
     */
    private fun initAdapter(bookProfile: JsonBookProfile?) {
        val adapter = BookProfileTabsFragmentPagerAdapter(bookProfile, this)
        vb.viewpagerCommonBookProfile.adapter = adapter
        HighLightTabLayoutMediator(
            vb.tablayoutCommonBookProfile,
            vb.viewpagerCommonBookProfile,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = when (position) {
                    0 -> { getTabTitles()[0] }
                    1 -> { getTabTitles()[1] }
                    2 -> { getTabTitles()[2] }
                    else -> { null }
                }
            }
        ).attach()
    }

    /**
     * Builds the subclass's third fragment and gives it arguments that hide download and pass
     * serviceCode. These replace any arguments the subclass had set on it.
     */
    private fun findThirdFragment(bookProfile: JsonBookProfile?) = Bundle().apply {
        putBoolean("isShowDownload", false)
        putString("SERVICE_CODE", serviceCode)
    }.let { bundle ->
        generateThirdFragment(bookProfile).apply {
            arguments = bundle
        }
    }

    /**
     * An inner class, so it can call the activity's fragment hooks and findThirdFragment.
     */
    private inner class BookProfileTabsFragmentPagerAdapter
    constructor(private val bookProfile: JsonBookProfile?, activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {
        private var fragments: List<Fragment>

        init {
            // Built once per adapter for the item count, which is always three. createFragment
            // hands the pager a new page each time it asks for one.
            fragments = listOf(
                generateFirstFragment(),
                generateSecondFragment(),
                findThirdFragment(bookProfile)
            )
        }

        override fun getItemCount(): Int = fragments.size

        // Any position other than 0 or 1 gets the third fragment; with three items, that is
        // position 2.
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> generateFirstFragment()
            1 -> generateSecondFragment()
            else -> findThirdFragment(bookProfile)
        }
    }

    /**
     * Starts the database load only for a non-null, non-empty deliverId, and the result arrives
     * through the observer in bindLiverData. With a null deliverId, nothing loads and the previous
     * title stays unset.
     */
    private fun getBookProfile() {
        deliverId?.takeIf { it.isNotEmpty() }?.let {
            viewModel.getBookProfileFromDB(it)
        }
    }
}
