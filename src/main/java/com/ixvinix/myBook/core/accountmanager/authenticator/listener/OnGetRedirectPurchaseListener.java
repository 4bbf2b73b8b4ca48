/*
 * Redirect-purchase outcome: success gives an auth code and a final URL; the two failure callbacks
 * take no arguments.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnGetRedirectPurchaseListener {

    void OnGetRedirectPurchaseSuccess(String authcode,String finalurl);
    void OnGetRedirectPurchaseFail();
    void onConnectFail();

}
