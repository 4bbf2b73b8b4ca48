/*
 * Appends the deliver ids of a monthly service's books to a comma-separated list stored under a
 * properties key, doing the read, the book lookup and the write inside the view model's coroutine
 * scope.
 */
package com.ixvinix.myBook.core.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixvinix.myBook.core.common.util.PropertiesModel
import com.ixvinix.myBook.core.service.BookCaseService
import com.ixvinix.myBook.core.service.IBookCaseService
import kotlinx.coroutines.launch

class PurchaseActivityViewModel(
    application: Application
): AndroidViewModel(application) {

    /**
     * Built on first use from the application context, so the view model keeps no activity
     * reference.
     */
    private val bookCaseService: IBookCaseService by lazy {
        BookCaseService(
            application.applicationContext
        )
    }

    fun updateHouseKeepingDeliverIds(serviceCode: String?) {
        viewModelScope.launch {
            serviceCode ?: return@launch

            var houseKeepingDeliverIds = PropertiesModel.getPropertiesValue(
                "KEY_HOUSE_KEEPING_DELIVER_IDS"
            )

            val books = bookCaseService.getMonthlyServiceBooksByServiceCodeWithoutAPI(
                serviceCode,
                "1"
            )

            for (book in books) {
                // The first id starts the list without a comma; for example, stored "a" and books
                // with ids "b" and "c" give "a,b,c".
                houseKeepingDeliverIds = if (houseKeepingDeliverIds.isNullOrEmpty()) {
                    book.deliver_id
                } else {
                    "$houseKeepingDeliverIds,${book.deliver_id}"
                }
            }

            PropertiesModel.setPropertiesValue(
                "KEY_HOUSE_KEEPING_DELIVER_IDS",
                houseKeepingDeliverIds
            )
        }
    }

}
