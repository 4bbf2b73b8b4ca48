/*
 * Verification check outcome: success with a status, failure with a code and message, or a
 * connection failure.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnCheckVerifyCompleteListener {
    void checkVerifySuccess(String status);
    void checkVerifyFailure(String errorCode,String errorMsg);
    void checkVerifyConnectFailure();
}
