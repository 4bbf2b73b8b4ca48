/*
 * Receives the ResponseData of a service check through one of three outcomes: subscribed,
 * unsubscribed or failed.
 */
package com.ixvinix.myBook.core.callback;

import com.ixvinix.mybook.api.bean.ResponseData;

public interface IIapServiceCheckerCallback {
	void onServiceCheckerSubscribe(ResponseData data);
	void onServiceCheckerUnSubscribe(ResponseData data);
	void onServiceCheckerFail(ResponseData data);
}
