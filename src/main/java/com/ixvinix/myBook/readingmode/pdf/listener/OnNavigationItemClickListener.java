/*
 * Callback for a navigation item click, given its list or thumbnail type, title and page.
 */
package com.ixvinix.myBook.readingmode.pdf.listener;

public interface OnNavigationItemClickListener {

    enum Type {
        LIST,
        THUMBNAIL
    }

    void onNavigationItemClick(Type type, String title, int page);

}
