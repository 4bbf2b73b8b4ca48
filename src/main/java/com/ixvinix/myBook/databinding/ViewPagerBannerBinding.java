/*
 * Binds the view_pager_banner layout: a ConstraintLayout root, a DynamicHeightViewPager and a
 * PageIndicatorView. inflate creates the tree unattached, adds it to the parent when asked, and
 * calls bind. bind uses the root itself as clRoot and looks up the other two views by id, throwing
 * an exception that names the first one missing.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rd.PageIndicatorView;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.DynamicHeightViewPager;

public final class ViewPagerBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final DynamicHeightViewPager dynamicHeightViewPager;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  private ViewPagerBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull DynamicHeightViewPager dynamicHeightViewPager,
      @NonNull PageIndicatorView pageIndicatorView) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.dynamicHeightViewPager = dynamicHeightViewPager;
    this.pageIndicatorView = pageIndicatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's root ConstraintLayout, which
    // bind needs for clRoot.
    View root = inflater.inflate(R.layout.view_pager_banner, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clRoot is the root view itself, found by a cast rather than an id lookup, so clRoot and
      // getRoot() return the same object.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.dynamicHeightViewPager;
      DynamicHeightViewPager dynamicHeightViewPager = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHeightViewPager == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      // The pager and the indicator are only stored here; nothing in this class connects one to
      // the other.
      return new ViewPagerBannerBinding((ConstraintLayout) rootView, clRoot,
          dynamicHeightViewPager, pageIndicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
