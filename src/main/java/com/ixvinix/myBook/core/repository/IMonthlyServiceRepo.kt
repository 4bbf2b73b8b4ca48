/*
 * Declares a suspending lookup of a monthly service by its service code.
 */
package com.ixvinix.myBook.core.repository

import com.ixvinix.myBook.greendao.bean.MonthlyService

interface IMonthlyServiceRepo {

    suspend fun getMonthlyService(serviceCode: String): MonthlyService?

}
