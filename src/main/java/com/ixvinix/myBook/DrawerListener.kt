/*
 * Links the drawer to the toolbar toggle. Each time the drawer opens, it refreshes the navigation
 * items and user info, shows or hides the info menu item based on a stored flag, and then calls
 * the activity's account-deletion step. Any drawer state change hides the soft keyboard.
 */
package com.ixvinix.myBook

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.common.util.UtilTools

/**
 * 監聽drawer
 */
class DrawerListener constructor(private val activity: MainActivity,
                                 drawerLayout: DrawerLayout, toolbar: Toolbar):
    ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        activity.showNavigationItemCaseView()
        activity.setUserInfo()
        if (PropertiesModel.getBoolean("KEY_HIDDEN_INFO")) {
            activity.binding.navigationView.menu.findItem(R.id.menu_info).isVisible = true
            // With the flag set, the activity's runnable is posted to the main looper with a
            // 180000 ms (three minute) delay, and a new post is queued on every open.
            Handler(Looper.getMainLooper()).postDelayed(activity.hidenInfoRunnable, 180000)
        }else{
            activity.binding.navigationView.menu.findItem(R.id.menu_info).isVisible = false
        }

        activity.doAccountDeletion()
    }

    //選單打開與關閉狀態發生改變時,呼叫此方法
    override fun onDrawerStateChanged(newState: Int) {
        UtilTools.hideSoftKeyBoard(activity)
    }
}
