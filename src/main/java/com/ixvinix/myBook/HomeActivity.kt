package com.ixvinix.myBook

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvinix.myBook.activity.BaseActivity
import com.ixvinix.myBook.activity.GiftActivity
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.applogmanager.AppLogTracker
import com.ixvinix.myBook.core.common.constant.MyBookConstants
import com.ixvinix.myBook.core.download.DownloadService
import com.ixvinix.myBook.core.fragment.RegularDialogFragment
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.fragment.BookCaseFragment
import com.ixvinix.myBook.fragment.BuyBookFragment
import com.ixvinix.myBook.fragment.HomeFragment
import com.ixvinix.myBook.fragment.LoginFragment
import com.ixvinix.myBook.fragment.MybookSettingFragment
import com.ixvinix.myBook.fragment.ReadRecordFragment
import com.ixvinix.myBook.receiver.CleanDBReceiver
import com.ixvinix.myBook.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The tab host (首頁, 購書, 書櫃, 設定) started by Splash, Tutorial and LoginFragment. Tab pages are
 * kept in R.id.nav_host_fragment by their class name and switched by show/hide. The bookcase tab
 * needs a login; logged out, LoginFragment stands in its place under the tab's title.
 * Extras: startFragment (an R.id.menu_* of the drawer) and startTab ("monthlyService").
 */
class HomeActivity : BaseActivity(), MybookSettingFragment.MyBookSettingFragmentListener {

    companion object {
        private const val REQ_LOGIN = 100
        const val KEY_START_FRAGMENT: String = "startFragment"
        const val KEY_START_TAB: String = "startTab"
        private const val KEY_SELECTED_TAB = "selectedTabId"
    }

    private val viewModel: MainActivityViewModel by viewModels { MainActivityViewModelFactory(this) }

    val currentSelectTabTitle: StateFlow<String>
        get() = viewModel.currentSelectTabTitle

    private lateinit var bottomNavigation: BottomNavigationView
    private var selectedTabId = R.id.tab_home

    // A sign-out elsewhere (settings, LogoutUtil) cleans the account's data: the bookcase tab is built again.
    private val cleanDBReceiver = CleanDBReceiver {
        removeFragment(BookCaseFragment::class.java.simpleName)
        showTab(selectedTabId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        bottomNavigation = findViewById<BottomNavigationView>(R.id.home_bottom_navigation)
        bottomNavigation.setOnItemSelectedListener {
            showTab(it.itemId)
            true
        }
        // Recreated (e.g. a rotation): the tab shown before; the intent's start tab was shown once already.
        savedInstanceState?.let {
            selectedTabId = it.getInt(KEY_SELECTED_TAB, selectedTabId)
            intent.removeExtra(KEY_START_FRAGMENT)
            intent.removeExtra(KEY_START_TAB)
        }
        handleIntent(intent)
        RemoteConfigUtil.activateRemoteConfig() // as MainActivity does
        ContextCompat.registerReceiver(this, cleanDBReceiver,
            IntentFilter(MyBookConstants.KEY_BROADCAST_CLEAN_DB_FINISHED), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED_TAB, selectedTabId)
    }

    override fun onDestroy() {
        unregisterReceiver(cleanDBReceiver)
        super.onDestroy()
    }

    // Online (also when the network is first seen at start): send the stored app logs and start the
    // download service (downloads left WAITING go on), as MainActivity does.
    override fun doNetworkStatusChanged(isOnline: Boolean) {
        if (isOnline) {
            AppLogTracker.dispatchAppLog(applicationContext)
            if (!DownloadService.isIntentServiceRunning()) DownloadService.enqueueWork(applicationContext, Intent())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        viewModel.setPageIntent(intent)
        val tabId = when (intent.getIntExtra(KEY_START_FRAGMENT, -1)) {
            R.id.menu_my_bookcase, R.id.menu_my_reading_record -> R.id.tab_book_case
            R.id.menu_store -> R.id.tab_buy_book
            R.id.menu_setting -> R.id.tab_setting
            else -> if (intent.getStringExtra(KEY_START_TAB) == "monthlyService") R.id.tab_buy_book else selectedTabId
        }
        bottomNavigation.menu.findItem(tabId)?.isChecked = true
        showTab(tabId, if (intent.getIntExtra(KEY_START_FRAGMENT, -1) == R.id.menu_my_reading_record) ReadRecordFragment::class.java else tabClass(tabId))
        // The gift reminder's tab (fromGiftRemind) opens the gift page once, as MainActivity does.
        if (intent.getBooleanExtra(MainActivity.KEY_FROM_GIFT_REMIND, false)) {
            intent.removeExtra(MainActivity.KEY_FROM_GIFT_REMIND)
            startActivity(Intent(this, GiftActivity::class.java))
        }
    }

    private fun tabClass(tabId: Int): Class<out Fragment> = when (tabId) {
        R.id.tab_buy_book -> BuyBookFragment::class.java
        R.id.tab_book_case -> BookCaseFragment::class.java
        R.id.tab_setting -> MybookSettingFragment::class.java
        else -> HomeFragment::class.java
    }

    private fun showTab(tabId: Int, page: Class<out Fragment> = tabClass(tabId)) {
        selectedTabId = tabId
        val tabClass = tabClass(tabId)
        viewModel.setCurrentSelectTab(tabClass)
        val fragmentClass =
            if (tabClass == BookCaseFragment::class.java && !AccountDataManager.isLogin()) LoginFragment::class.java
            else page
        val tag = fragmentClass.simpleName
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments
            .filter { it.id == R.id.nav_host_fragment && it.tag != tag }
            .forEach { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            transaction.add(R.id.nav_host_fragment, fragmentClass.getDeclaredConstructor().newInstance(), tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Drops a kept tab page, so the next visit builds it again (e.g. BuyBookFragment after the
     * adult-content setting changes).
     */
    fun removeFragment(tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    fun login() {
        startActivityForResult(Intent(this, LoginPageActivity::class.java), REQ_LOGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_LOGIN && AccountDataManager.isLogin()) {
            removeFragment(LoginFragment::class.java.simpleName)
            showTab(selectedTabId)
            // the account's plans, as MainActivity fetches them on REQ_LOGIN: the store's MonthlyServiceView observes them
            viewModel.refreshMonthlyServices()
        }
    }

    // Settings' own Sign in (its REQ_LOGIN) tells its host: the account's plans are fetched as above.
    override fun updateUserInfo() = viewModel.refreshMonthlyServices()

    /**
     * Asks first; after a successful logout the account's data is cleaned and the bookcase tab
     * falls back to the login page.
     */
    fun checkAndLogout() {
        RegularDialogFragment.newInstance(
            title = getString(R.string.logout),
            message = getString(R.string.logout_confirm),
            onConfirmAction = {
                AccountDataManager.logout(this) { isSuccess ->
                    if (isSuccess) runOnUiThread {
                        viewModel.cleanUp().observe(this) {
                            removeFragment(BookCaseFragment::class.java.simpleName)
                            showTab(selectedTabId)
                        }
                    }
                }
            },
            onCancelAction = {}
        ).show(supportFragmentManager, "REGULAR_DIALOG")
    }
}
