/*
 * Callback with separate success and failure notifications for a binding attempt.
 */
package com.ixvinix.myBook.core.callback;

public interface IIapBindingCallBack {
	void iapBindingSuccess();
	void iapBindingFail();
}
