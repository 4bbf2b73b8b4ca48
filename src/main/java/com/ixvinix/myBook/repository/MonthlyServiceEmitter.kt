/*
 * Emits the given data-entity monthly service into the LiveData scope as its converted bean, or
 * emits null when none is given.
 */
package com.ixvinix.myBook.repository

import androidx.lifecycle.LiveDataScope
import com.ixvinix.myBook.core.util.MonthlyServiceTransfer
import com.ixvinix.myBook.greendao.bean.MonthlyService

suspend fun emitMonthlyService(
    scope: LiveDataScope<MonthlyService?>,
    monthlyService: com.ixvinix.myBook.data.entity.MonthlyService?
) {
    scope.emit(monthlyService?.let { MonthlyServiceTransfer.poToVo(it) })
}
