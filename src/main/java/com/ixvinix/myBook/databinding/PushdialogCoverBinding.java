/*
 * Binds the views of the pushdialog_cover layout to final fields so callers reach them without
 * repeated lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * finds each required child by id, throws a NullPointerException naming the first one absent, and
 * otherwise builds the holder. The root must be a RelativeLayout and is exposed both through
 * getRoot and as layoutBg.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class PushdialogCoverBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCheck;

    @NonNull
    public final ImageView imageCover;

    @NonNull
    public final RelativeLayout layoutBg;

    @NonNull
    public final TextView leave;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textTitle;

    private PushdialogCoverBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCheck,
            @NonNull ImageView imageCover, @NonNull RelativeLayout layoutBg,
            @NonNull TextView leave, @NonNull LinearLayout mainLayout,
            @NonNull TextView textMessage, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnCheck = btnCheck;
        this.imageCover = imageCover;
        this.layoutBg = layoutBg;
        this.leave = leave;
        this.mainLayout = mainLayout;
        this.textMessage = textMessage;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PushdialogCoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PushdialogCoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params built from it. Attaching is
        // done separately below so the method can return the binding rather than the parent.
        View root = inflater.inflate(R.layout.pushdialog_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PushdialogCoverBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Any break leaves this block with id still holding the lookup that failed, which skips
        // the return and reaches the throw. For example, if imageCover is absent, id is
        // R.id.imageCover when the message is built.
        missingId: {
            id = R.id.btn_check;
            Button btnCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnCheck == null) {
                break missingId;
            }

            id = R.id.imageCover;
            ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
            if (imageCover == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a RelativeLayout.
            RelativeLayout layoutBg = (RelativeLayout) rootView;

            id = R.id.leave;
            TextView leave = ViewBindings.findChildViewById(rootView, id);
            if (leave == null) {
                break missingId;
            }

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.textMessage;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            return new PushdialogCoverBinding((RelativeLayout) rootView, btnCheck, imageCover,
                    layoutBg, leave, mainLayout, textMessage, textTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
