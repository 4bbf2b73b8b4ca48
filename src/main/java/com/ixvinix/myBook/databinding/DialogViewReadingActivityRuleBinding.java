/*
 * Binds the reading activity rule dialog layout: a RelativeLayout root holding a TextView used as
 * the dialog's button, a ScrollView and a description TextView. bind looks these up in that order
 * and stops at the first one absent, throwing with its id name. Only a complete set of views
 * produces a binding, so all three public fields of a returned binding are non-null.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class DialogViewReadingActivityRuleBinding implements ViewBinding {
    
    private final RelativeLayout rootView;
    
    /**
     * Declared as TextView, so the view carrying this id need not be a Button; any TextView or
     * subclass satisfies the lookup.
     */
    public final TextView dialogButtonReadingActivity;
    
    /**
     * bind checks only that this id exists under the root. It does not check how the scroll view
     * and the description text are nested relative to each other.
     */
    public final ScrollView dialogLayoutReadingActivityRuleScroll;
    
    public final TextView dialogTextReadingActivityRuleDesc;
    
    private DialogViewReadingActivityRuleBinding( RelativeLayout rootView,
            TextView dialogButtonReadingActivity,
            ScrollView dialogLayoutReadingActivityRuleScroll,
            TextView dialogTextReadingActivityRuleDesc ) {
        this.rootView = rootView;
        this.dialogButtonReadingActivity = dialogButtonReadingActivity;
        this.dialogLayoutReadingActivityRuleScroll = dialogLayoutReadingActivityRuleScroll;
        this.dialogTextReadingActivityRuleDesc = dialogTextReadingActivityRuleDesc;
    }
    
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    public static DialogViewReadingActivityRuleBinding inflate( LayoutInflater layoutInflater ) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * The view is inflated with attach false so the inflater can still use parent for layout
     * params; attaching, if requested, happens through addView and then needs a non-null parent.
     */
    public static DialogViewReadingActivityRuleBinding inflate( LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent ) {
        View view = layoutInflater.inflate(R.layout.dialog_view_reading_activity_rule , parent , false );
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static DialogViewReadingActivityRuleBinding bind( View rootView ) {
        // i follows the current lookup. Example: if the button and scroll view are found but the
        // description is not, i is R.id.dialog_text_reading_activity_rule_desc when control
        // reaches the error.
        int i = R.id.dialog_button_reading_activity;
        TextView dialogButtonReadingActivity = ViewBindings.findChildViewById(rootView, R.id.dialog_button_reading_activity);
        if (dialogButtonReadingActivity != null) {
            i = R.id.dialog_layout_reading_activity_rule_scroll;
            ScrollView dialogLayoutReadingActivityRuleScroll =
                    ViewBindings.findChildViewById(rootView, R.id.dialog_layout_reading_activity_rule_scroll);
            if (dialogLayoutReadingActivityRuleScroll != null) {
                i = R.id.dialog_text_reading_activity_rule_desc;
                TextView dialogTextReadingActivityRuleDesc =
                        ViewBindings.findChildViewById(rootView, R.id.dialog_text_reading_activity_rule_desc);
                if (dialogTextReadingActivityRuleDesc != null) {
                    // The cast to RelativeLayout comes after all lookups, so a root of another
                    // type throws ClassCastException even though every child was found.
                    return new DialogViewReadingActivityRuleBinding((RelativeLayout) rootView,
                            dialogButtonReadingActivity,
                            dialogLayoutReadingActivityRuleScroll,
                            dialogTextReadingActivityRuleDesc);
                }
            }
        }
        // getResourceName turns the numeric id into its readable package:type/entry name for the
        // error message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
