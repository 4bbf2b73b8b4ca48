/*
 * Binds the custom tab layout: a LinearLayout root holding an ImageView with id tabImgView and a
 * TextView with id tabTextView. The two are looked up in that order, so the first absent id is the
 * one reported in the error.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class CustomTabBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final ImageView tabImgView;
    
    public final TextView tabTextView;
    
    private CustomTabBinding( LinearLayout rootView, ImageView tabImgView, TextView tabTextView ) {
        this.rootView = rootView;
        this.tabImgView = tabImgView;
        this.tabTextView = tabTextView;
    }
    
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    public static CustomTabBinding inflate( LayoutInflater layoutInflater ) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * Inflates without attaching, then attaches with addView if asked. attachToParent true with a
     * null parent throws NullPointerException at addView.
     */
    public static CustomTabBinding inflate( LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent ) {
        View view = layoutInflater.inflate(R.layout.custom_tab , parent , false );
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static CustomTabBinding bind( View rootView ) {
        // i moves forward before each lookup, so after a failure it names the id that was missing.
        // For example, if tabImgView is found but tabTextView is not, the message names
        // tabTextView.
        int i = R.id.tabImgView;
        ImageView tabImgView = ViewBindings.findChildViewById(rootView, R.id.tabImgView);
        if (tabImgView != null) {
            i = R.id.tabTextView;
            TextView tabTextView = ViewBindings.findChildViewById(rootView, R.id.tabTextView);
            if (tabTextView != null) {
                // The root is cast to LinearLayout only after both children are found; a root of
                // another type throws ClassCastException.
                return new CustomTabBinding((LinearLayout) rootView, tabImgView, tabTextView);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
