/*
 * Single-method callback invoked when a login callback broadcast arrives.
 */
package com.ixvinix.myBook.receiver;

public interface LoginCallBackListener {
    void loginCallBack();
}
