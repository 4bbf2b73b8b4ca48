/*
 * Binds the new-book notification services screen: an insets-aware constraint layout root holding
 * a recycler list and a toolbar. inflate builds the tree and passes it to bind. bind looks up the
 * list first and then the toolbar, throws for the first one it cannot find below the root, and
 * otherwise returns an object holding both along with the root.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

/**
 * Auto-generated class for activity_new_book_notification_mg.xml binding.
 */
public final class ActivityNewBookNotificationMgBinding implements ViewBinding {
    @NonNull
    private final InsetterConstraintLayout rootView;

    /**
     * Nothing in this class gives the list an adapter or layout manager; callers must set them
     * before rows can appear.
     */
    @NonNull
    public final RecyclerView listAppNewBookNotificationServices;

    /**
     * Typed as the AppCompat Toolbar, so a view with this id that is not a Toolbar or one of its
     * subclasses fails in bind with ClassCastException.
     */
    @NonNull
    public final Toolbar toolbarAppNewBookNotificationMg;

    private ActivityNewBookNotificationMgBinding(
            @NonNull InsetterConstraintLayout rootView,
            @NonNull RecyclerView listAppNewBookNotificationServices,
            @NonNull Toolbar toolbarAppNewBookNotificationMg) {
        this.rootView = rootView;
        this.listAppNewBookNotificationServices = listAppNewBookNotificationServices;
        this.toolbarAppNewBookNotificationMg = toolbarAppNewBookNotificationMg;
    }

    @Override
    @NonNull
    public InsetterConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewBookNotificationMgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewBookNotificationMgBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies only layout params. Attaching is done by hand below, so root is the
        // layout's own top view, as bind requires.
        View root = inflater.inflate(R.layout.activity_new_book_notification_mg, parent, false);
        // With true and a null parent, addView is called on null and throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewBookNotificationMgBinding bind(@NonNull View rootView) {
        int id;
        // Checked before the toolbar, so when both are missing the message names
        // list_app_new_book_notification_services.
        RecyclerView listAppNewBookNotificationServices = ViewBindings.findChildViewById(rootView, R.id.list_app_new_book_notification_services);
        if (listAppNewBookNotificationServices == null) {
            id = R.id.list_app_new_book_notification_services;
            throw notFound(rootView, id);
        }
        Toolbar toolbarAppNewBookNotificationMg = ViewBindings.findChildViewById(rootView, R.id.toolbar_app_new_book_notification_mg);
        if (toolbarAppNewBookNotificationMg == null) {
            id = R.id.toolbar_app_new_book_notification_mg;
            throw notFound(rootView, id);
        }
        // The root is cast only after both lookups succeed; a root of another type then fails with
        // ClassCastException.
        return new ActivityNewBookNotificationMgBinding((InsetterConstraintLayout) rootView, listAppNewBookNotificationServices, toolbarAppNewBookNotificationMg);
    }

    /**
     * The message gives the id's full resource name through the root's resources, so it reads as
     * an id entry rather than a raw number.
     */
    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
