/*
 * Reports whether processing purchases in the background succeeded or failed, with no result data.
 */
package com.ixvinix.myBook.core.callback;

public interface IProcessPurchasesInBackgroundListener {
	void onProcessPurchasesInBackgroundSuccess();
	void onProcessPurchasesInBackgroundFail();
}
