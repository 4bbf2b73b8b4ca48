/*
 * Single-method callback that receives whether the UI needs updating.
 */
package com.ixvinix.myBook.receiver;

public interface UpdateUIListener {
    void updateUI(boolean needUpdate);
}
