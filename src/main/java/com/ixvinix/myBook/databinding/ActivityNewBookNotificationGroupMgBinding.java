/*
 * Binds the new-book notification group screen, whose root is an insets-aware constraint layout
 * holding a recycler list and a toolbar. inflate builds the tree and passes it to bind. bind looks
 * up the list and then the toolbar below the root and throws for the first one missing; otherwise
 * it wraps both with the root in an object whose fields never change.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

/**
 * Auto-generated class for activity_new_book_notification_group_mg.xml binding.
 */
public final class ActivityNewBookNotificationGroupMgBinding implements ViewBinding {
    /**
     * The same object bind was given; getRoot returns it unchanged.
     */
    @NonNull
    private final InsetterConstraintLayout rootView;

    /**
     * Only the view reference; nothing in this class sets an adapter or layout manager, so callers
     * configure the list before it can show rows.
     */
    @NonNull
    public final RecyclerView rvNewBookNotificationGroup;

    @NonNull
    public final MomoBookToolBar toolbarNotification;

    private ActivityNewBookNotificationGroupMgBinding(
            @NonNull InsetterConstraintLayout rootView,
            @NonNull RecyclerView rvNewBookNotificationGroup,
            @NonNull MomoBookToolBar toolbarNotification) {
        this.rootView = rootView;
        this.rvNewBookNotificationGroup = rvNewBookNotificationGroup;
        this.toolbarNotification = toolbarNotification;
    }

    @Override
    @NonNull
    public InsetterConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewBookNotificationGroupMgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewBookNotificationGroupMgBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays false even when requested, so inflate returns the layout's own root rather
        // than parent; the addView below does the attaching, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_new_book_notification_group_mg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewBookNotificationGroupMgBinding bind(@NonNull View rootView) {
        int id;
        // The list is checked first, so if both views are absent the error names
        // rv_new_book_notification_group.
        RecyclerView rvNewBookNotificationGroup = ViewBindings.findChildViewById(rootView, R.id.rv_new_book_notification_group);
        if (rvNewBookNotificationGroup == null) {
            id = R.id.rv_new_book_notification_group;
            throw notFound(rootView, id);
        }
        MomoBookToolBar toolbarNotification = ViewBindings.findChildViewById(rootView, R.id.toolbar_notification);
        if (toolbarNotification == null) {
            id = R.id.toolbar_notification;
            throw notFound(rootView, id);
        }
        // A root that is not an InsetterConstraintLayout fails here with ClassCastException, but
        // only after both children were found.
        return new ActivityNewBookNotificationGroupMgBinding((InsetterConstraintLayout) rootView, rvNewBookNotificationGroup, toolbarNotification);
    }

    /**
     * Only builds the error; each call site throws it, which ends bind at that point.
     */
    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
