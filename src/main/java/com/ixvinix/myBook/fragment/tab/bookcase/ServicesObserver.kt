/*
 * An androidx Observer that, on each new service list, launches a coroutine on the owner's
 * lifecycle scope to run the view's suspend status update.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixvinix.myBook.greendao.bean.MonthlyService
import kotlinx.coroutines.launch

/*
 *   Refreshes the monthly service status whenever the observed service list changes.
 * */
class ServicesObserver(private val owner: LifecycleOwner, private val view: MonthlyServiceView) :
    Observer<List<MonthlyService>> {
    override fun onChanged(monthlyService: List<MonthlyService>) {
            // Each change starts a separate coroutine tied to the owner's lifecycle.
            owner.lifecycleScope.launch {
                view.updateMonthlyServiceStatus(
                    monthlyService, true
                )
            }
    }
}
