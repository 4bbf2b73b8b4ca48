/*
 * Wraps the inflated sort popup layout, a LinearLayout holding three text views, in an object
 * whose fields hold those views, so callers need no lookups of their own. Both inflate overloads
 * end in bind. bind finds each child by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class LayoutPopupMenuDateTypeHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView sortByHottest;

  @NonNull
  public final AppCompatTextView sortByNewest;

  @NonNull
  public final AppCompatTextView sortByRecommend;

  private LayoutPopupMenuDateTypeHomeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView sortByHottest, @NonNull AppCompatTextView sortByNewest,
      @NonNull AppCompatTextView sortByRecommend) {
    this.rootView = rootView;
    this.sortByHottest = sortByHottest;
    this.sortByNewest = sortByNewest;
    this.sortByRecommend = sortByRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuDateTypeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuDateTypeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root. A given parent
    // only supplies layout params, and the view is attached by hand below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popup_menu_date_type_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMenuDateTypeHomeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.sort_by_hottest;
      AppCompatTextView sortByHottest = ViewBindings.findChildViewById(rootView, id);
      if (sortByHottest == null) {
        break missingId;
      }

      id = R.id.sort_by_newest;
      AppCompatTextView sortByNewest = ViewBindings.findChildViewById(rootView, id);
      if (sortByNewest == null) {
        break missingId;
      }

      id = R.id.sort_by_recommend;
      AppCompatTextView sortByRecommend = ViewBindings.findChildViewById(rootView, id);
      if (sortByRecommend == null) {
        break missingId;
      }

      return new LayoutPopupMenuDateTypeHomeBinding((LinearLayout) rootView, sortByHottest,
          sortByNewest, sortByRecommend);
    }
    // id still holds the id whose lookup returned null, because each step assigns it before
    // searching. If sort_by_newest is absent, the message names it rather than sort_by_hottest,
    // which passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
