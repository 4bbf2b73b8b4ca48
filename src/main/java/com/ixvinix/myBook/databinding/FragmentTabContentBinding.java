/*
 * Binds the fragment_tab_content layout: a CoordinatorLayout root containing a ConstraintLayout,
 * an AppBarLayout, a BannerViewPager and an included section. The included section is not kept as
 * a plain view. Its root is found by id and handed to LayoutBookGridAndListBinding.bind, so the
 * field exposes that nested binding. inflate expands the layout and defers to bind, which returns
 * only when every lookup, the nested one included, has succeeded.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvinix.myBook.R;
import com.zhpan.bannerview.BannerViewPager;

public final class FragmentTabContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bannerLayout;

  /**
   * Nested binding built from the view found under layout_app_content; the included layout's own
   * children are reached through it.
   */
  @NonNull
  public final LayoutBookGridAndListBinding layoutAppContent;

  @NonNull
  public final AppBarLayout mainappbar;

  @NonNull
  public final BannerViewPager viewPagerNewBook;

  private FragmentTabContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bannerLayout,
      @NonNull LayoutBookGridAndListBinding layoutAppContent, @NonNull AppBarLayout mainappbar,
      @NonNull BannerViewPager viewPagerNewBook) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.layoutAppContent = layoutAppContent;
    this.mainappbar = mainappbar;
    this.viewPagerNewBook = viewPagerNewBook;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bannerLayout;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.layout_app_content;
      // Looked up as a plain View, because only the nested binding needs its concrete type.
      View layoutAppContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppContent == null) {
        break missingId;
      }
      // Runs before mainappbar and view_pager_new_book are checked. Any failure inside the nested
      // bind therefore surfaces before those later outer views are looked up.
      LayoutBookGridAndListBinding binding_layoutAppContent = LayoutBookGridAndListBinding.bind(layoutAppContent);

      id = R.id.mainappbar;
      AppBarLayout mainappbar = ViewBindings.findChildViewById(rootView, id);
      if (mainappbar == null) {
        break missingId;
      }

      id = R.id.view_pager_new_book;
      BannerViewPager viewPagerNewBook = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerNewBook == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, otherwise the cast throws ClassCastException.
      return new FragmentTabContentBinding((CoordinatorLayout) rootView, bannerLayout,
          binding_layoutAppContent, mainappbar, viewPagerNewBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
