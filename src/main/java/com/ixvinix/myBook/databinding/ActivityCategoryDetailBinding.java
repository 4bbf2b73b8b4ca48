/*
 * Binds the category detail screen's views: a LinearLayout root that holds a custom toolbar and a
 * book list view. inflate builds the view tree from R.layout.activity_category_detail, adds it to
 * the parent only when asked, and passes it to bind. bind looks up each required child by id and
 * throws if any is absent. The result exposes the found views as final fields, so the screen can
 * use them without further lookups.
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

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;
import com.ixvinix.myBook.view.MomoBookRecyclerviewCategoryView;

/**
 * Auto-generated class for activity_category_detail.xml binding.
 */
public final class ActivityCategoryDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MomoBookRecyclerviewCategoryView rvMomoBook;

    @NonNull
    public final MomoBookToolBar toolbarCategoryDetail;

    /**
     * Private, so instances come only from bind, which passes only views it has found; each field
     * is therefore non-null.
     */
    private ActivityCategoryDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull MomoBookRecyclerviewCategoryView rvMomoBook,
            @NonNull MomoBookToolBar toolbarCategoryDetail) {
        this.rootView = rootView;
        this.rvMomoBook = rvMomoBook;
        this.toolbarCategoryDetail = toolbarCategoryDetail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCategoryDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; when attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_category_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCategoryDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves this block with the id of
        // the first missing view, which names it in the exception.
        missingId:
        {
            id = R.id.rv_momo_book;
            MomoBookRecyclerviewCategoryView rvMomoBook = ViewBindings.findChildViewById(rootView, id);
            if (rvMomoBook == null) {
                break missingId;
            }

            id = R.id.toolbar_category_detail;
            MomoBookToolBar toolbarCategoryDetail = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCategoryDetail == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other view type throws
            // ClassCastException.
            return new ActivityCategoryDetailBinding((LinearLayout) rootView, rvMomoBook,
                    toolbarCategoryDetail);
        }
        // getResourceName gives the id's "package:type/name" form, for example ending in
        // "id/rv_momo_book", so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
