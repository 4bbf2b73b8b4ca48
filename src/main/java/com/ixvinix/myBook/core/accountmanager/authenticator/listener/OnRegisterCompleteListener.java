/*
 * Registration outcome: success with a flag, an error with type, message, code and auth code, or a
 * connection failure.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnRegisterCompleteListener {
    void onRegisterSuccess(boolean isSuccess);
    void onError(int errorType, String errorMsg, String errorCode, String authcode);
    void onRegisterConnectionFail();
}
