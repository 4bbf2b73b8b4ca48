/*
 * Binds a two-entry sort popup, hottest-new and publish date, to typed fields on a LinearLayout
 * root. inflate creates the tree and delegates to bind, which looks up both children and throws a
 * NullPointerException naming the first one that is absent.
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

public final class LayoutPopupMenuSellTypeBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, as the ViewBinding interface expects,
   * while the child fields are public and final.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView sortByHottestNew;

  @NonNull
  public final AppCompatTextView sortByPublishDate;

  private LayoutPopupMenuSellTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView sortByHottestNew,
      @NonNull AppCompatTextView sortByPublishDate) {
    this.rootView = rootView;
    this.sortByHottestNew = sortByHottestNew;
    this.sortByPublishDate = sortByPublishDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuSellTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuSellTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_menu_sell_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind can also wrap a tree inflated elsewhere, provided both ids sit under a LinearLayout root;
   * it creates no views of its own.
   */
  @NonNull
  public static LayoutPopupMenuSellTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.sort_by_hottest_new;
      AppCompatTextView sortByHottestNew = ViewBindings.findChildViewById(rootView, id);
      if (sortByHottestNew == null) {
        break missingId;
      }

      id = R.id.sort_by_publish_date;
      AppCompatTextView sortByPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (sortByPublishDate == null) {
        break missingId;
      }

      return new LayoutPopupMenuSellTypeBinding((LinearLayout) rootView, sortByHottestNew,
          sortByPublishDate);
    }
    // getResourceName turns the numeric id into its full resource name, so the error shows which
    // id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
