/*
 * Inflates or wraps activity_account_deletion and exposes its web view, submit button and toolbar
 * as typed fields. Both inflate overloads end in bind. bind resolves each id in turn and builds
 * the binding only when every view is present; otherwise it throws, naming the first id it could
 * not find.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

/**
 * Auto-generated class for activity_account_deletion.xml binding.
 */
public final class ActivityAccountDeletionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView accountDeletionDesc;

    @NonNull
    public final Button btnSubmit;

    @NonNull
    public final Toolbar toolbar;

    private ActivityAccountDeletionBinding(
            @NonNull LinearLayout rootView,
            @NonNull WebView accountDeletionDesc,
            @NonNull Button btnSubmit,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountDeletionDesc = accountDeletionDesc;
        this.btnSubmit = btnSubmit;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountDeletionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's XML layout attributes are not applied and the caller
        // must place the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountDeletionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root. When attachToParent
        // is true, it is added to parent right after.
        View root = inflater.inflate(R.layout.activity_account_deletion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountDeletionBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup first stores its id, so after a break the code below can turn that id
            // into a resource name for the message.
            id = R.id.account_deletion_desc;
            WebView accountDeletionDesc = ViewBindings.findChildViewById(rootView, id);
            if (accountDeletionDesc == null) {
                break missingId;
            }

            id = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ActivityAccountDeletionBinding((LinearLayout) rootView, accountDeletionDesc,
                    btnSubmit, toolbar);
        }
        // getResourceName gives the full name of the missing id, so the exception reads as the id
        // in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
