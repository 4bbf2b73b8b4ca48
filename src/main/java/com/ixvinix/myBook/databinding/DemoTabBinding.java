/*
 * Binds the demo tab layout: a LinearLayout root with two Buttons and a TextView, looked up in the
 * order btn1, btn2, text. The first one missing stops the process with an error naming its id. The
 * two inflate overloads inflate without attaching and then optionally call addView on the parent.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class DemoTabBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final Button btn1;
    
    public final Button btn2;
    
    public final TextView text;
    
    private DemoTabBinding( LinearLayout rootView, Button btn1, Button btn2, TextView text ) {
        this.rootView = rootView;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.text = text;
    }
    
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    public static DemoTabBinding inflate( LayoutInflater layoutInflater ) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * Passing the parent with attach false lets the inflater take layout params from it. With
     * attachToParent true, parent must be non-null because addView is called on it.
     */
    public static DemoTabBinding inflate( LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent ) {
        View view = layoutInflater.inflate(R.layout.demo_tab , parent , false );
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static DemoTabBinding bind( View rootView ) {
        // i always holds the id being looked up. If btn1 and btn2 are found but text is not, i
        // ends as R.id.text, and that name goes into the error.
        int i = R.id.btn1;
        Button btn1 = ViewBindings.findChildViewById(rootView, R.id.btn1);
        if (btn1 != null) {
            i = R.id.btn2;
            Button btn2 = ViewBindings.findChildViewById(rootView, R.id.btn2);
            if (btn2 != null) {
                i = R.id.text;
                TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
                if (text != null) {
                    // The root is cast only after all three children exist, so the wrong root type
                    // shows up as ClassCastException and not as a missing view.
                    return new DemoTabBinding((LinearLayout) rootView, btn1, btn2, text);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
