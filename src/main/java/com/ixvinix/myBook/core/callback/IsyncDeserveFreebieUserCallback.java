/*
 * Signals whether syncing the deserve-freebie user state succeeded or failed, with no result data.
 */
package com.ixvinix.myBook.core.callback;

public interface IsyncDeserveFreebieUserCallback {
	void onSyncDeserveFreebieUserSuccess();
	void onSyncDeserveFreebieUserFail();
}
