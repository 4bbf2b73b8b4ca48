/*
 * Binds the delete-book screen: a LinearLayout root with a toolbar, delete and select-all text
 * buttons, a no-data text, and an included grid/list layout that has its own binding. inflate
 * builds the tree from R.layout.activity_delete_book, attaches it only when asked, and hands it to
 * bind. bind checks the children in a fixed order and throws on the first one it cannot find. The
 * included layout is resolved first, so an error inside it surfaces before the other views are
 * checked.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

/**
 * Auto-generated class for activity_delete_book.xml binding.
 */
public final class ActivityDeleteBookBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Binding of the included layout, found through the include tag's id rather than as a plain
     * View.
     */
    @NonNull
    public final LayoutBookGridAndListBinding layoutAppContent;

    @NonNull
    public final TextView textDelete;

    @NonNull
    public final TextView textSelectAll;

    @NonNull
    public final MomoBookToolBar toolbarAppDeleteBook;

    @NonNull
    public final TextView tvNoData;

    /**
     * Private, so instances come only from bind, which passes only views it has found; each field
     * is therefore non-null.
     */
    private ActivityDeleteBookBinding(
            @NonNull LinearLayout rootView,
            @NonNull LayoutBookGridAndListBinding layoutAppContent,
            @NonNull TextView textDelete,
            @NonNull TextView textSelectAll,
            @NonNull MomoBookToolBar toolbarAppDeleteBook,
            @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.layoutAppContent = layoutAppContent;
        this.textDelete = textDelete;
        this.textSelectAll = textSelectAll;
        this.toolbarAppDeleteBook = toolbarAppDeleteBook;
        this.tvNoData = tvNoData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeleteBookBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeleteBookBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; when attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_delete_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeleteBookBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves this block with the id of
        // the first missing view, which names it in the exception.
        missingId:
        {
            id = R.id.layout_app_content;
            View layoutAppContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutAppContent == null) {
                break missingId;
            }
            // The nested bind runs its own lookups and throws its own NullPointerException if one
            // of its children is missing, before text_delete is searched.
            LayoutBookGridAndListBinding binding_layoutAppContent =
                    LayoutBookGridAndListBinding.bind(layoutAppContent);

            id = R.id.text_delete;
            TextView textDelete = ViewBindings.findChildViewById(rootView, id);
            if (textDelete == null) {
                break missingId;
            }

            id = R.id.text_select_all;
            TextView textSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (textSelectAll == null) {
                break missingId;
            }

            id = R.id.toolbar_app_delete_book;
            MomoBookToolBar toolbarAppDeleteBook = ViewBindings.findChildViewById(rootView, id);
            if (toolbarAppDeleteBook == null) {
                break missingId;
            }

            id = R.id.tv_no_data;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other view type throws
            // ClassCastException.
            return new ActivityDeleteBookBinding((LinearLayout) rootView, binding_layoutAppContent,
                    textDelete, textSelectAll, toolbarAppDeleteBook, tvNoData);
        }
        // getResourceName gives the id's "package:type/name" form, so the message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
