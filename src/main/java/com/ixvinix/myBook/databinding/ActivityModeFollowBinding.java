/*
 * Binds the follow-mode screen layout: a toolbar, two text actions and an embedded book
 * grid-and-list layout, which is held as its own nested binding rather than as a plain view.
 * inflate builds the tree and forwards it to bind. bind finds each child below the root in a fixed
 * order and throws for the first one that is absent; otherwise it builds an object whose fields
 * are all set.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

/**
 * Auto-generated class for activity_mode_follow.xml binding.
 */
public final class ActivityModeFollowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding for the included layout, not a view; the included root and its children are
     * reached through this object.
     */
    @NonNull
    public final LayoutBookGridAndListBinding mainContent;

    @NonNull
    public final AppCompatTextView textFollow;

    @NonNull
    public final AppCompatTextView textSelectAll;

    @NonNull
    public final MomoBookToolBar toolbarFollow;

    private ActivityModeFollowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LayoutBookGridAndListBinding mainContent,
            @NonNull AppCompatTextView textFollow,
            @NonNull AppCompatTextView textSelectAll,
            @NonNull MomoBookToolBar toolbarFollow) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.textFollow = textFollow;
        this.textSelectAll = textSelectAll;
        this.toolbarFollow = toolbarFollow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModeFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModeFollowBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens below, so root stays the
        // layout's own top view, which bind casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_mode_follow, parent, false);
        // Requires a non-null parent when true; with null, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModeFollowBinding bind(@NonNull View rootView) {
        int id;
        LayoutBookGridAndListBinding mainContent;
        {
            // The included layout is first found by its include id as a plain view; only then is
            // its own binding built from that view.
            View internalRoot = ViewBindings.findChildViewById(rootView, R.id.mainContent);
            if (internalRoot == null) {
                id = R.id.mainContent;
                throw notFound(rootView, id);
            }
            // Whatever LayoutBookGridAndListBinding.bind returns or throws for the included tree
            // passes straight out of this method, before text_follow and the other children are
            // checked.
            mainContent = LayoutBookGridAndListBinding.bind(internalRoot);
        }
        // Checked after mainContent, so if both are missing the error names mainContent.
        AppCompatTextView textFollow = ViewBindings.findChildViewById(rootView, R.id.text_follow);
        if (textFollow == null) {
            id = R.id.text_follow;
            throw notFound(rootView, id);
        }
        AppCompatTextView textSelectAll = ViewBindings.findChildViewById(rootView, R.id.text_select_all);
        if (textSelectAll == null) {
            id = R.id.text_select_all;
            throw notFound(rootView, id);
        }
        MomoBookToolBar toolbarFollow = ViewBindings.findChildViewById(rootView, R.id.toolbar_follow);
        if (toolbarFollow == null) {
            id = R.id.toolbar_follow;
            throw notFound(rootView, id);
        }
        // The root is cast only here, after every child lookup. A root that is not a
        // ConstraintLayout therefore fails with ClassCastException only once all four children
        // have been found.
        return new ActivityModeFollowBinding((ConstraintLayout) rootView, mainContent, textFollow, textSelectAll, toolbarFollow);
    }

    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
