/*
 * A fragment with no views or behaviour of its own; newInstance attaches an empty argument Bundle
 * so later code can add arguments to it.
 */
package com.ixvinix.myBook.readingmode.common.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BookmarkManageFragment extends Fragment {

    public BookmarkManageFragment() {}

    public static BookmarkManageFragment newInstance() {
        Bundle bundle = new Bundle();
        BookmarkManageFragment bookmarkManageFragment = new BookmarkManageFragment();
        bookmarkManageFragment.setArguments(bundle);
        return bookmarkManageFragment;
    }
}
