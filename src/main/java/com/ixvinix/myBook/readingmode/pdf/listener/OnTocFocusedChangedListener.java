/*
 * Single-method callback that is handed a chapter index when table-of-contents focus changes.
 */
package com.ixvinix.myBook.readingmode.pdf.listener;

public interface OnTocFocusedChangedListener {

    void onTocFocusedChanged(int chapterIndex);
}
