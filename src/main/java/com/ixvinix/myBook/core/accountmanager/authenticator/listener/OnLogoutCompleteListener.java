/*
 * Logout outcome: success reports the logout type, and an error gives an integer code and a type
 * string.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnLogoutCompleteListener {
    void onLogoutSuccess(int logoutType);
    void onError(int errorCode, String errorType);
}
