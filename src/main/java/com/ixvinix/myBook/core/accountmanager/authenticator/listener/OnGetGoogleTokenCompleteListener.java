/*
 * Google token outcome: success delivers a token, email and name, and failure carries nothing.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnGetGoogleTokenCompleteListener {
    void OnGetTokenSuccess(String token,String email,String name);
    void OnGetTokenFail();
}
