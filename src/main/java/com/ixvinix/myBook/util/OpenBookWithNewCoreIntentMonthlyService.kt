/*
 * Looks up the stored monthly service for the new-core service code held in the given reference;
 * the result may be null.
 */
package com.ixvinix.myBook.util

import com.ixvinix.myBook.data.MyBookDB
import com.ixvinix.myBook.data.entity.MonthlyService
import kotlin.jvm.internal.Ref

suspend fun openBookWithNewCoreIntentMonthlyService(newCoreServiceCode: Ref.ObjectRef<String>): MonthlyService? {
    // The element is read once, when this runs.
    return MyBookDB.get().monthlyServiceDao().query(newCoreServiceCode.element)
}
