/*
 * Single-method callback that receives a Bundle when the table of contents is updated.
 */
package com.ixvinix.myBook.readingmode.pdf.listener;

import android.os.Bundle;

public interface OnTocUpdatedListener {

    void onTocUpdated(Bundle bundle);
}
