/*
 * Binds the book case fragment layout, whose root is a CoordinatorLayout. The layout holds two
 * included layouts, each bound through its own binding class, plus an app bar and a RecyclerView.
 * bind takes the root directly, then finds each child in turn. It hands each included view to its
 * binding class before moving on, and throws with the id of the first view it cannot find. The
 * root is stored twice, as rootView and as containerAppFragmentMonthlyService.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.myBook.R;

public final class FragmentBookCaseBinding implements ViewBinding {
    
    private final CoordinatorLayout rootView;
    
    /**
     * This is the same object as rootView: bind casts the root and passes it for both, so this
     * field and getRoot return one view.
     */
    public final CoordinatorLayout containerAppFragmentMonthlyService;
    
    /**
     * Holds the nested binding for the included layout rather than the included view itself; its
     * views are reached through that binding's own fields.
     */
    public final LayoutAppBuyNowBinding layoutAppBuyNow;
    
    public final LayoutBookGridAndListBinding layoutAppContent;
    
    public final AppBarLayout mainappbar;
    
    public final RecyclerView recyclerViewAppFragmentMonthlyService;
    
    private FragmentBookCaseBinding( CoordinatorLayout rootView,
            CoordinatorLayout containerAppFragmentMonthlyService,
            LayoutAppBuyNowBinding layoutAppBuyNow, LayoutBookGridAndListBinding layoutAppContent,
            AppBarLayout mainappbar,
            RecyclerView recyclerViewAppFragmentMonthlyService) {
        this.rootView = rootView;
        this.containerAppFragmentMonthlyService = containerAppFragmentMonthlyService;
        this.layoutAppBuyNow = layoutAppBuyNow;
        this.layoutAppContent = layoutAppContent;
        this.mainappbar = mainappbar;
        this.recyclerViewAppFragmentMonthlyService = recyclerViewAppFragmentMonthlyService;
    }
    
    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
    
    public static FragmentBookCaseBinding inflate( LayoutInflater layoutInflater ) {
        return inflate(layoutInflater, null, false);
    }
    
    public static FragmentBookCaseBinding inflate( LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent ) {
        // Inflated without attaching; if attachToParent is true, addView is called on parent,
        // which must then be non-null.
        View view = layoutInflater.inflate(R.layout.fragment_book_case , parent , false );
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static FragmentBookCaseBinding bind( View rootView ) {
        // The root is cast before any lookup, so a root of another type fails with
        // ClassCastException even when every child exists. The container is taken directly from
        // rootView, not looked up.
        CoordinatorLayout containerAppFragmentMonthlyService = (CoordinatorLayout) rootView;
        int i = R.id.layout_app_buy_now;
        View layoutAppBuyNow = ViewBindings.findChildViewById(rootView, R.id.layout_app_buy_now);
        if (layoutAppBuyNow != null) {
            // The included view is bound right away, before layout_app_content is looked up, so
            // any exception from LayoutAppBuyNowBinding.bind appears ahead of a missing-id error
            // for the later views.
            LayoutAppBuyNowBinding layoutAppBuyNowBinding = LayoutAppBuyNowBinding.bind(layoutAppBuyNow);
            i = R.id.layout_app_content;
            View layoutAppContent = ViewBindings.findChildViewById(rootView, R.id.layout_app_content);
            if (layoutAppContent != null) {
                // As with the first include, the nested bind runs before mainappbar is checked.
                LayoutBookGridAndListBinding layoutAppContentBinding = LayoutBookGridAndListBinding.bind(layoutAppContent);
                i = R.id.mainappbar;
                AppBarLayout mainappbar = ViewBindings.findChildViewById(rootView, R.id.mainappbar);
                if (mainappbar != null) {
                    i = R.id.recycler_view_app_fragment_monthly_service;
                    RecyclerView recyclerViewAppFragmentMonthlyService =
                            ViewBindings.findChildViewById(rootView,
                                    R.id.recycler_view_app_fragment_monthly_service);
                    if (recyclerViewAppFragmentMonthlyService != null) {
                        // The root goes in twice, once as the binding root and once as the
                        // container field.
                        return new FragmentBookCaseBinding(containerAppFragmentMonthlyService,
                                containerAppFragmentMonthlyService,
                                layoutAppBuyNowBinding,
                                layoutAppContentBinding, mainappbar,
                                recyclerViewAppFragmentMonthlyService);
                    }
                }
            }
        }
        // i names only the ids looked up in this class; a failure inside either nested bind is not
        // reported through this message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
