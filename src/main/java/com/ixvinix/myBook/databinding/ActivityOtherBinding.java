/*
 * Binds a screen whose constraint layout root holds a single fragment container. bind looks up
 * that container below the root and throws if it is missing. It exposes the root twice, through
 * getRoot and as main.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

/**
 * Auto-generated class for activity_other.xml binding.
 */
public final class ActivityOtherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same instance as the root; bind fills it by casting, since child lookups only search
     * below the root.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final FragmentContainerView otherNavHostFragment;

    private ActivityOtherBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout main,
            @NonNull FragmentContainerView otherNavHostFragment) {
        this.rootView = rootView;
        this.main = main;
        this.otherNavHostFragment = otherNavHostFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtherBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so that inflate returns the layout's own root; the addView below does
        // the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_other, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtherBinding bind(@NonNull View rootView) {
        int id;
        // A root that is not a ConstraintLayout fails here with ClassCastException, before the
        // container is even looked up.
        ConstraintLayout main = (ConstraintLayout) rootView;
        // The only searched child; if it is absent, the error names other_nav_host_fragment.
        FragmentContainerView otherNavHostFragment = ViewBindings.findChildViewById(rootView, R.id.other_nav_host_fragment);
        if (otherNavHostFragment == null) {
            id = R.id.other_nav_host_fragment;
            throw notFound(rootView, id);
        }
        // The second cast of the same root; the first has already succeeded, so this one cannot
        // fail.
        return new ActivityOtherBinding((ConstraintLayout) rootView, main, otherNavHostFragment);
    }

    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
