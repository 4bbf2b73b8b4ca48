/*
 * Opens one of three pages, chosen by the PAGE_TYPE string extra, inside a single navigation
 * graph. The code maps the extra to a start destination and a toolbar title, always sets the
 * settings title as the back label, then inflates nav_graph_other with that start page and hands
 * it to the controller. A missing or unrecognised extra falls back to the about-service page.
 */
package com.ixvinix.myBook.activity

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.ixvinix.myBook.R
import com.ixvinix.myBook.databinding.ActivityOtherBinding

class OtherActivity : ToolBarActivity<ActivityOtherBinding>() {
    override fun getViewBinding(): ActivityOtherBinding {
        return ActivityOtherBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavController()
    }

    /**
     * 設置導覽控制器，根據傳入的 Intent 決定要導覽到哪個頁面，並只使用 nav_graph_other.xml。
     */
    private fun setNavController() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.other_nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        var startDestId: Int
        val pageType = intent.getStringExtra(PAGE_TYPE)

        // A missing extra gives null, which lands in else together with ABOUT_SERVICE and any
        // unknown string, so the about-service page is the fallback.
        when (pageType) {
            EXCHANGE_BOOK -> {
                startDestId = R.id.exchange_book_dest
                toolbarBinding.toolbar.setMainTitle(getString(R.string.book_exchange))
            }
            PURCHASE_RECORD -> {
                startDestId = R.id.purchase_record_dest
                toolbarBinding.toolbar.setMainTitle(getString(R.string.subscription_history))
            }
            else -> {
                startDestId = R.id.about_service_dest
                toolbarBinding.toolbar.setMainTitle(getString(R.string.about_service))
            }
        }

        // Every page type shows the same back label, naming the settings screen.
        toolbarBinding.toolbar.setPreviousTitle(getString(R.string.setting_title))

        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.nav_graph_other)
        // The start destination is set on the inflated graph before it is assigned, because
        // assigning a graph makes the controller navigate to that graph's start destination.
        graph.setStartDestination(startDestId)
        navController.graph = graph
    }

    /**
     * 伴隨物件，包含用於標識不同頁面類型的常數。
     */
    companion object {
        const val PAGE_TYPE = "PAGE_TYPE"

        const val EXCHANGE_BOOK = "EXCHANGE_BOOK"

        const val PURCHASE_RECORD = "PURCHASE_RECORD"

        const val ABOUT_SERVICE = "ABOUT_SERVICE"
    }
}
