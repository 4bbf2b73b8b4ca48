/*
 * Binds the navigation drawer header layout, whose root is a LinearLayout. The layout holds a
 * login group and a logout group, each with its own texts and controls. bind looks up eight ids in
 * a fixed order and throws at the first one that is absent, naming it. Both groups are bound at
 * the same time, so the layout must contain both of them for bind to succeed.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class DrawerHeaderBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final TextView accountId;
    
    /**
     * The logout control is a Button, while login is a plain TextView; a view whose class does not
     * match its field type fails with ClassCastException during bind.
     */
    public final Button btLogout;
    
    /**
     * The two groups have different container types, LinearLayout here and ConstraintLayout below,
     * and each lookup must return the matching type.
     */
    public final LinearLayout layoutLogin;
    
    public final ConstraintLayout layoutLogout;
    
    public final TextView login;
    
    public final TextView tvDescribe;
    
    public final TextView tvMemberCode;
    
    public final TextView tvMemberName;
    
    private DrawerHeaderBinding( LinearLayout rootView, TextView accountId, Button btLogout,
            LinearLayout layoutLogin,
            ConstraintLayout layoutLogout,
            TextView login, TextView tvDescribe, TextView tvMemberCode, TextView tvMemberName ) {
        this.rootView = rootView;
        this.accountId = accountId;
        this.btLogout = btLogout;
        this.layoutLogin = layoutLogin;
        this.layoutLogout = layoutLogout;
        this.login = login;
        this.tvDescribe = tvDescribe;
        this.tvMemberCode = tvMemberCode;
        this.tvMemberName = tvMemberName;
    }
    
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    public static DrawerHeaderBinding inflate( LayoutInflater layoutInflater ) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * Inflates without attaching so parent only supplies layout params. attachToParent true then
     * calls addView, which needs a non-null parent.
     */
    public static DrawerHeaderBinding inflate( LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent ) {
        View view = layoutInflater.inflate(R.layout.drawer_header , parent , false );
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static DrawerHeaderBinding bind( View rootView ) {
        // i is set just before each of the eight lookups. For example, if the first seven views
        // exist but tv_member_name does not, i is R.id.tv_member_name and the error names it.
        int i = R.id.account_id;
        TextView accountId = ViewBindings.findChildViewById(rootView, R.id.account_id);
        if (accountId != null) {
            i = R.id.bt_logout;
            Button btLogout = ViewBindings.findChildViewById(rootView, R.id.bt_logout);
            if (btLogout != null) {
                i = R.id.layout_login;
                LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, R.id.layout_login);
                if (layoutLogin != null) {
                    i = R.id.layout_logout;
                    ConstraintLayout layoutLogout = ViewBindings.findChildViewById(rootView, R.id.layout_logout);
                    if (layoutLogout != null) {
                        i = R.id.login;
                        TextView login = ViewBindings.findChildViewById(rootView, R.id.login);
                        if (login != null) {
                            i = R.id.tv_describe;
                            TextView tvDescribe = ViewBindings.findChildViewById(rootView, R.id.tv_describe);
                            if (tvDescribe != null) {
                                i = R.id.tv_member_code;
                                TextView tvMemberCode = ViewBindings.findChildViewById(rootView, R.id.tv_member_code);
                                if (tvMemberCode != null) {
                                    i = R.id.tv_member_name;
                                    TextView tvMemberName = ViewBindings.findChildViewById(rootView, R.id.tv_member_name);
                                    if (tvMemberName != null) {
                                        // Five of the arguments are TextViews (accountId, login,
                                        // tvDescribe, tvMemberCode, tvMemberName). Their order
                                        // must match the constructor's parameters, since a swap
                                        // compiles and would silently wire the wrong view.
                                        return new DrawerHeaderBinding((LinearLayout) rootView, accountId, btLogout,
                                                layoutLogin, layoutLogout, login, tvDescribe,
                                                tvMemberCode, tvMemberName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. getResourceName turns i into the readable id name used in
        // the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
