/*
 * Binds the category list item layout, whose root must be a RelativeLayout holding a TextView with
 * id textView_category, and exposes that text view through a typed field.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class CategoryRecyclerViewItemBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    public final TextView textViewCategory;
    
    private CategoryRecyclerViewItemBinding( RelativeLayout rootView, TextView textViewCategory ) {
        this.rootView = rootView;
        this.textViewCategory = textViewCategory;
    }
    
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Creates the item with no parent, so no layout params come from a parent and the caller must
     * attach the root itself.
     */
    public static CategoryRecyclerViewItemBinding inflate( LayoutInflater layoutInflater ) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * The inflater is told never to attach; attaching happens through addView, which needs a
     * non-null parent when attachToParent is true. Passing a parent with false still lets the
     * inflater build layout params from it.
     */
    public static CategoryRecyclerViewItemBinding inflate( LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent ) {
        View view = layoutInflater.inflate(R.layout.category_recycler_view_item , parent , false );
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static CategoryRecyclerViewItemBinding bind( View rootView ) {
        TextView textViewCategory = ViewBindings.findChildViewById(rootView, R.id.textView_category);
        if (textViewCategory != null) {
            // The cast runs only after the text view is found, so a root of another type fails
            // with ClassCastException instead of the missing-view error.
            return new CategoryRecyclerViewItemBinding((RelativeLayout) rootView, textViewCategory);
        }
        String missingId = rootView.getResources().getResourceName(R.id.textView_category);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
