/*
 * Binds the splash page layout, a linear layout root holding one image. inflate builds the tree
 * and passes it to bind. bind finds the image below the root, throws if it is missing, and
 * otherwise returns the image together with the root.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

/**
 * Auto-generated class for activity_splash_page.xml binding.
 */
public final class ActivitySplashPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child reference; this class sets no image on it.
     */
    @NonNull
    public final ImageView imageAppSplashActivity;

    private ActivitySplashPageBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView imageAppSplashActivity) {
        this.rootView = rootView;
        this.imageAppSplashActivity = imageAppSplashActivity;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so that root is the layout's own top view; the addView below attaches it
        // and throws a NullPointerException on a null parent.
        View root = inflater.inflate(R.layout.activity_splash_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashPageBinding bind(@NonNull View rootView) {
        int id;
        // Searches only below the root, so the image must be a descendant, never the root itself.
        ImageView imageAppSplashActivity = ViewBindings.findChildViewById(rootView, R.id.image_app_splash_activity);
        if (imageAppSplashActivity == null) {
            id = R.id.image_app_splash_activity;
            throw notFound(rootView, id);
        }
        // A root that is not a LinearLayout fails here with ClassCastException, after the image
        // was found.
        return new ActivitySplashPageBinding((LinearLayout) rootView, imageAppSplashActivity);
    }

    @NonNull
    private static NullPointerException notFound(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
