/*
 * Binds a toolbar screen layout: a constraint layout root holding the app toolbar and a frame for
 * content. bind finds the frame and the toolbar below the root and throws for the first one
 * missing. The root is exposed twice, through getRoot and as main.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

/**
 * Auto-generated class for activity_tool_bar.xml binding.
 */
public final class ActivityToolBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The frame found under the content_layout id; this class places nothing in it.
     */
    @NonNull
    public final FrameLayout contentLayout;

    /**
     * The same instance as the root; bind casts rather than searches, because lookups cover only
     * the root's descendants.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final MomoBookToolBar toolbar;

    private ActivityToolBarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout contentLayout,
            @NonNull ConstraintLayout main,
            @NonNull MomoBookToolBar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.main = main;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityToolBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityToolBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so that inflate returns the layout's own root; the manual addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_tool_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityToolBarBinding bind(@NonNull View rootView) {
        int id;
        // Checked first, so if the frame and the toolbar are both absent the error names
        // content_layout.
        FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
        if (contentLayout == null) {
            id = R.id.content_layout;
            throw notFound(rootView, id);
        }
        // A root that is not a ConstraintLayout fails here with ClassCastException, after the
        // frame lookup but before the toolbar lookup.
        ConstraintLayout main = (ConstraintLayout) rootView;
        MomoBookToolBar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            id = R.id.toolbar;
            throw notFound(rootView, id);
        }
        // The root is cast again for rootView; the earlier cast already succeeded, so this one
        // cannot fail.
        return new ActivityToolBarBinding((ConstraintLayout) rootView, contentLayout, main, toolbar);
    }

    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
