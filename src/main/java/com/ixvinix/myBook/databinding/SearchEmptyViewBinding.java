/*
 * Binds the search_empty_view layout, whose root is a single TextView with no child views to look
 * up. inflate creates it and optionally adds it to a parent, and bind only wraps the root.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myBook.R;

public final class SearchEmptyViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SearchEmptyViewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchEmptyViewBinding bind(@NonNull View rootView) {
        // An explicit check makes a null root fail here with a message naming rootView. A non-null
        // root that is not a TextView fails at the cast below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SearchEmptyViewBinding((TextView) rootView);
    }
}
