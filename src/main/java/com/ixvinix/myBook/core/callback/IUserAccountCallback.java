/*
 * Delivers an account display name once it is obtained; there is no failure method.
 */
package com.ixvinix.myBook.core.callback;

public interface IUserAccountCallback {
	void getUserAccountSuccess(String accountDisplayName);
}
