/*
 * Declares a serial-code exchange that delivers a nullable result through a callback.
 */
package com.ixvinix.myBook.service

import com.ixvinix.mybook.api.bean.JsonExchangeBook

interface IExchangeBookService {

  suspend fun exchange(serialCode:String, callback: (JsonExchangeBook?) -> Unit)

}
