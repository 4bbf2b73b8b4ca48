/*
 * Forgot-password outcome: success with registration and verification flags plus the response, or
 * an error with token, code and owner, or a connection failure.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnForgetPasswordCompleteListener {
    void onForgetPasswordSuccess(boolean isRegist, boolean isVerify, String response);
    void onError(String token,String errorCode, String owner);
    void onConnectionFail();
}
