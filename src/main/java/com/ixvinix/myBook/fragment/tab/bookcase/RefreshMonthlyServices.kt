/*
 * Asks the view's repository to reload monthly services, returning nothing itself.
 */
package com.ixvinix.myBook.fragment.tab.bookcase

suspend fun MonthlyServiceView.refreshMonthlyServices () {
    monthlyServiceRepo.getMonthlyServices()
}
