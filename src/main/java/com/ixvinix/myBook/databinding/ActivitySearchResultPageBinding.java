/*
 * Binds the search result page: a linear layout root holding a tab strip, the app toolbar and a
 * paging view. inflate builds the tree and passes it to bind. bind finds the tabs, the toolbar and
 * then the pager below the root, throws for the first one missing, and otherwise returns an object
 * holding all three.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

/**
 * Auto-generated class for activity_search_result_page.xml binding.
 */
public final class ActivitySearchResultPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nothing here links the tabs to viewPager; callers connect them, for instance with
     * setupWithViewPager.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final MomoBookToolBar toolbarSearchResult;

    @NonNull
    public final ViewPager viewPager;

    private ActivitySearchResultPageBinding(
            @NonNull LinearLayout rootView,
            @NonNull TabLayout tabLayout,
            @NonNull MomoBookToolBar toolbarSearchResult,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbarSearchResult = toolbarSearchResult;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchResultPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchResultPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives only layout params; the manual addView below attaches the root and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_search_result_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchResultPageBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run tabs first, then the toolbar, then the pager, so with the toolbar and pager
        // both absent the error names toolbar_search_result.
        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
        if (tabLayout == null) {
            id = R.id.tabLayout;
            throw notFound(rootView, id);
        }
        MomoBookToolBar toolbarSearchResult;
        {
            // The toolbar is found as a plain view and cast afterwards. A missing view reports its
            // id, while a view of the wrong class fails at the cast with ClassCastException.
            View internalRoot = ViewBindings.findChildViewById(rootView, R.id.toolbar_search_result);
            if (internalRoot == null) {
                id = R.id.toolbar_search_result;
                throw notFound(rootView, id);
            }
            toolbarSearchResult = (MomoBookToolBar) internalRoot;
        }
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
        if (viewPager == null) {
            id = R.id.viewPager;
            throw notFound(rootView, id);
        }
        // The root cast happens last, so a root that is not a LinearLayout is detected only after
        // all three children were found.
        return new ActivitySearchResultPageBinding((LinearLayout) rootView, tabLayout, toolbarSearchResult, viewPager);
    }

    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
