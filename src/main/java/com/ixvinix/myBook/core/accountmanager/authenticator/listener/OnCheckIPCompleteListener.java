/*
 * IP check outcome: success carries a country code, and an error carries nothing.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnCheckIPCompleteListener {
    void onCheckIPSuccess(String countryCode);
    void onError();
}
