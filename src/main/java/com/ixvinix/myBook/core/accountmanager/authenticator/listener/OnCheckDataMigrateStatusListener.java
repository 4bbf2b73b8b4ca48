/*
 * Data-migration check outcome, with no arguments: success, failure or connection failure.
 */
package com.ixvinix.myBook.core.accountmanager.authenticator.listener;

public interface OnCheckDataMigrateStatusListener {
    void OnCheckDataMigrateSuccess();
    void OnCheckDataMigrateFail();
    void OnConnectionFail();
}
