/*
 * Suspending lookups of a monthly service by its code and of a content group by service code and
 * deliver id.
 */
package com.ixvinix.myBook.readingmode.common.repository

import com.ixvinix.myBook.greendao.bean.ContentGroup
import com.ixvinix.myBook.greendao.bean.MonthlyService

interface IMonthlyServiceRepo {

    suspend fun getMonthlyService(serviceCode: String): MonthlyService?

    suspend fun getContentGroupByServiceCodeAndDeliverId(serviceCode: String, deliverId: String): ContentGroup?
}
