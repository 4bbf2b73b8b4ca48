/*
 * Reports a subscription outcome: success always passes a list, while failure may pass null.
 */
package com.ixvinix.myBook.core.callback

import com.ixvinix.mybook.api.bean.JsonIapSubscribeResult

interface IIapSubscribeListener {
    fun onSubscribeSuccess(result: MutableList<JsonIapSubscribeResult>)
    fun onSubscribeFail(result: MutableList<JsonIapSubscribeResult>?)
}
