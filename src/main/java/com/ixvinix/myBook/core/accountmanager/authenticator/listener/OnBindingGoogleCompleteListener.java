/*
 * Google binding outcome: success or failure, each with an auth code, or a connection failure.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnBindingGoogleCompleteListener {
    void OnBindingSuccess(String authcode);
    void OnBindingFail(String authcode);
    void OnConnectionFail();
}
