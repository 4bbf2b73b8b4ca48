/*
 * Holds typed references to the views of the pushdialog_default layout, whose root is a
 * RelativeLayout. The inflate overloads create the layout and pass its root to bind. bind looks up
 * five children by id and throws a NullPointerException naming the first missing one. Otherwise it
 * returns a holder whose root is also stored as layoutBg.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class PushdialogDefaultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCheck;

    /**
     * Same object as rootView, because bind casts the root instead of looking up a child.
     */
    @NonNull
    public final RelativeLayout layoutBg;

    @NonNull
    public final TextView leave;

    @NonNull
    public final RelativeLayout mainLayout;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textTitle;

    private PushdialogDefaultBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCheck,
            @NonNull RelativeLayout layoutBg, @NonNull TextView leave,
            @NonNull RelativeLayout mainLayout, @NonNull TextView textMessage,
            @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnCheck = btnCheck;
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
    public static PushdialogDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place getRoot() in a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PushdialogDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root receives layout params generated from it. Attaching
        // happens below so the binding, not the parent, is returned.
        View root = inflater.inflate(R.layout.pushdialog_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PushdialogDefaultBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A break skips the return and falls through to the throw, with id left at the failed
        // lookup. For example, if main_layout is absent, the earlier lookups succeed and the
        // message names main_layout.
        missingId: {
            id = R.id.btn_check;
            Button btnCheck = ViewBindings.findChildViewById(rootView, id);
            if (btnCheck == null) {
                break missingId;
            }

            RelativeLayout layoutBg = (RelativeLayout) rootView;

            id = R.id.leave;
            TextView leave = ViewBindings.findChildViewById(rootView, id);
            if (leave == null) {
                break missingId;
            }

            id = R.id.main_layout;
            // The generic lookup is cast on assignment, so a view with this id that is not a
            // RelativeLayout throws ClassCastException.
            RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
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

            return new PushdialogDefaultBinding((RelativeLayout) rootView, btnCheck, layoutBg,
                    leave, mainLayout, textMessage, textTitle);
        }
        // Converts the id into its full resource name so the exception states which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
