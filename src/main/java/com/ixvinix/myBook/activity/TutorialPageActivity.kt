/*
 * Shows a three-page image tutorial in a ViewPager and, once the user settles on the last page,
 * reveals buttons that lead to login, the home screen or a tab of the main screen. onCreate runs
 * the setup in order: layout, portrait lock, a back-press exit dialog, hiding the buttons,
 * building pages from asset images, then the listeners. The position stored in onPageSelected is
 * read when scrolling goes idle to decide which buttons to show, and login state picks which ones.
 * If any asset image fails to load, the tutorial is dropped and MainActivity opens instead.
 * Returning from the login screen always ends this activity.
 */
package com.ixvinix.myBook.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager
import com.ixvinix.myBook.HomeActivity
import com.ixvinix.myBook.MainActivity
import com.ixvinix.myBook.R
import com.ixvinix.myBook.adapter.TutorialViewPagerAdapter
import com.ixvinix.myBook.core.accountmanager.AccountDataManager
import com.ixvinix.myBook.core.activity.LoginPageActivity
import com.ixvinix.myBook.core.common.util.UtilTools
import com.ixvinix.myBook.core.util.Analytics.AnalyticsUtil
import com.ixvinix.myBook.core.util.RemoteConfigUtil
import com.ixvinix.myBook.foundation.ext.edgeToEdge
import com.ixvinix.myBook.foundation.util.LogUtils

class TutorialPageActivity : BaseActivity() {
    private val mBtnLogin: Button by lazy { findViewById(R.id.btn_app_tutorial_page_activity_go_to_book_case) }
    private val mBtnSkip: Button by lazy { findViewById(R.id.btn_app_tutorial_page_activity_go_to_book_store) }
    private val mBtnClose: Button by lazy { findViewById(R.id.btn_app_tutorial_page_activity_close) }
    private val mViewPager: ViewPager by lazy { findViewById(R.id.view_pager_app_toturial_page_activity) }
    private var mViewPagerAdapter: TutorialViewPagerAdapter? = null
    private var viewPagerPosition = 0
    /**
     * Phone asset names. On tablets setViewPageItems overwrites all three in place with pad names,
     * so the page count stays at three either way.
     */
    private val viewPagerFileNames = arrayOf("img_tutorial_portrait_phone_1.png", "img_tutorial_portrait_phone_2.png", "img_tutorial_portrait_phone_3.png")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_page)
        edgeToEdge(false)
        setScreenOrientation()
        setBackPressedDispatcher()
        initView()
        initViewPager()
        setViewEventListener()
    }

    private fun setScreenOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun setBackPressedDispatcher() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The cancel button carries the leave label and the confirm button the stay label,
                // so only the cancel action exits: it resets analytics custom dimensions, then
                // closes every activity in the task through finishAffinity. Confirm runs an empty
                // action.
                showRegularDialog(getString(R.string.exit_mybook_app), getString(R.string.confirm_exit_mybook_app),
                    cancelButtonText = getString(R.string.exit_mybook_app_leave), confirmButtonText = getString(R.string.exit_mybook_app_stay), onConfirmAction = {}, onCancelAction = {
                    AnalyticsUtil.resetCustomDimensions()
                    finishAffinity()
                })
            }
        })
    }

    private fun initView() {
        // All three buttons start hidden and appear only when paging goes idle on the last page.
        mBtnLogin.visibility = View.GONE
        mBtnSkip.visibility = View.GONE
        mBtnClose.visibility = View.GONE
    }

    private fun setViewEventListener() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                viewPagerPosition = position
                // The screen name carries a 1-based page number, so position 2 reports page 3. The
                // first page is reported by initViewPager instead.
                AnalyticsUtil.sendGAScreenView(applicationContext, getString(R.string.TutorialPage) + (position + 1), "")
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // With three pages the last index is 2. Only an idle stop there shows
                        // buttons: a logged-in user gets skip and close, a logged-out user gets
                        // login and skip.
                        if (mViewPagerAdapter != null && viewPagerPosition == mViewPagerAdapter!!.count - 1) {
                            if (AccountDataManager.isLogin()) {
                                mBtnLogin.visibility = View.GONE
                                mBtnSkip.visibility = View.VISIBLE
                                mBtnClose.visibility = View.VISIBLE
                            } else {
                                mBtnLogin.visibility = View.VISIBLE
                                mBtnSkip.visibility = View.VISIBLE
                                mBtnClose.visibility = View.GONE
                            }
                        }
                    }

                    ViewPager.SCROLL_STATE_DRAGGING -> {}
                    // Settling hides every button, so swiping away from the last page clears them
                    // before the pager stops on another page.
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        mBtnLogin.visibility = View.GONE
                        mBtnSkip.visibility = View.GONE
                        mBtnClose.visibility = View.GONE
                    }
                }
            }
        })
        mBtnLogin.setOnClickListener { loginAndGoToBookCase() }
        // Skip opens HomeActivity with the monthly service tab requested, while close opens
        // HomeActivity with no extras.
        mBtnSkip.setOnClickListener { skipAndGoToSelectedArticleView() }
        mBtnClose.setOnClickListener { goToMainActivity() }
    }

    private fun loginAndGoToBookCase() {
        RemoteConfigUtil.activateRemoteConfig()
        val intent = Intent(applicationContext, LoginPageActivity::class.java)
        // The result comes back through onActivityResult under REQ_LOGIN.
        startActivityForResult(intent, REQ_LOGIN)
        AnalyticsUtil.logActionEventToFirebase("", AnalyticsUtil.getStringResourceByName(applicationContext, "event_category_app_login"), "", "", "")
    }

    /**
     * Called only as the fallback when a tutorial image cannot be loaded. It opens MainActivity on
     * the bookcase menu with the monthly service tab, then finishes.
     */
    private fun skipAndGoToMonthlyServiceView() {
        val intent = Intent(this, MainActivity::class.java).apply {
            val bd = Bundle()
            bd.putInt("startFragment", R.id.menu_my_bookcase)
            bd.putString("startTab", "monthlyService")
            putExtras(bd)
        }
        startActivity(intent, null)
        finish()
    }

    private fun skipAndGoToSelectedArticleView() {
        val intent = Intent(this, HomeActivity::class.java).apply {
            val bd = Bundle()
            bd.putString("startTab", "monthlyService")
            putExtras(bd)
        }
        startActivity(intent, null)
        finish()
    }

    private fun goToMainActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun initViewPager() {
        val pages = ArrayList<View>()
        val mInflater = LayoutInflater.from(this)
        var view: View
        // Clearing first lets onConfigurationChanged call this again without stacking old page
        // views.
        mViewPager.removeAllViews()
        setViewPageItems()
        for (i in viewPagerFileNames.indices) {
            view = mInflater.inflate(R.layout.tutorial_page_view_pager_item, null)
            view.fitsSystemWindows = false
            val iv = view.findViewById<ImageView>(R.id.iv_app_tutorial_page_view_pager_item)
            // A null drawable means the asset is missing, and the whole tutorial is dropped rather
            // than showing a blank page.
            val drawable = UtilTools.getAssetImage(applicationContext, viewPagerFileNames[i]);
            if (drawable != null) {
                iv.setImageDrawable(drawable)
                pages.add(view)
            } else {
                skipAndGoToMonthlyServiceView()
                // Returning here leaves the adapter unset and discards pages already built.
                return
            }
        }
        mViewPagerAdapter = TutorialViewPagerAdapter(pages)
        mViewPager.adapter = mViewPagerAdapter
        // Reports page 1 directly. On tablets it is sent again on each configuration change,
        // because the pager is rebuilt then.
        AnalyticsUtil.sendGAScreenView(applicationContext, getString(R.string.TutorialPage) + "1", "")
    }

    private fun setViewPageItems() {
        if (UtilTools.isTablet(applicationContext)) {
            viewPagerFileNames[0] = "img_tutorial_portrait_pad_1.png"
            viewPagerFileNames[1] = "img_tutorial_portrait_pad_2.png"
            viewPagerFileNames[2] = "img_tutorial_portrait_pad_3.png"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_LOGIN) {
            // After a successful login the user lands on the reading record fragment. Otherwise
            // HomeActivity opens with FLAG_ACTIVITY_CLEAR_TOP.
            if (AccountDataManager.isLogin()) {
                //登入成功後跳至閱讀紀錄
                startActivity(Intent(this, HomeActivity::class.java).apply {
                    val bd = Bundle()
                    bd.putInt("startFragment", R.id.menu_my_reading_record)
                    putExtras(bd)
                }, null)
            } else {
                startActivity(Intent(this, HomeActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }, null)
            }
        }
        // finish runs for every request code, so any result delivered here closes the tutorial.
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils.v(TAG, "onConfigurationChanged()")
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild the pager, which reloads the pad images and installs a fresh
        // adapter.
        if (UtilTools.isTablet(applicationContext)) {
            initViewPager()
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the login screen's result.
         */
        private const val REQ_LOGIN = 102
        private const val TAG = "TutorialPageActivity"
    }
}
