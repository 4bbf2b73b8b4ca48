/*
 * Gives typed access to the three sort entries of a popup layout: publish date, purchase date and
 * recently. inflate builds the view tree and hands it to bind. bind checks the three children in
 * order and returns a binding that holds them and the LinearLayout root, or throws a
 * NullPointerException with the resource name of the first missing child.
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

public final class LayoutPopupMenuDateTypeWithoutHottestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView sortByPublishDate;

  @NonNull
  public final AppCompatTextView sortByPurchaseDate;

  @NonNull
  public final AppCompatTextView sortByRecently;

  private LayoutPopupMenuDateTypeWithoutHottestBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView sortByPublishDate,
      @NonNull AppCompatTextView sortByPurchaseDate, @NonNull AppCompatTextView sortByRecently) {
    this.rootView = rootView;
    this.sortByPublishDate = sortByPublishDate;
    this.sortByPurchaseDate = sortByPurchaseDate;
    this.sortByRecently = sortByRecently;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuDateTypeWithoutHottestBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root is detached and gets no layout params from a
    // parent, so the caller must add it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuDateTypeWithoutHottestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_menu_date_type_without_hottest, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMenuDateTypeWithoutHottestBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.sort_by_publish_date;
      // ViewBindings.findChildViewById searches the views inside rootView, so each required id
      // must sit within the layout tree.
      AppCompatTextView sortByPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (sortByPublishDate == null) {
        break missingId;
      }

      id = R.id.sort_by_purchase_date;
      AppCompatTextView sortByPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (sortByPurchaseDate == null) {
        break missingId;
      }

      id = R.id.sort_by_recently;
      AppCompatTextView sortByRecently = ViewBindings.findChildViewById(rootView, id);
      if (sortByRecently == null) {
        break missingId;
      }

      // rootView is cast only after all three lookups succeed, so a root of the wrong type
      // surfaces as a ClassCastException, never as the missing-view error.
      return new LayoutPopupMenuDateTypeWithoutHottestBinding((LinearLayout) rootView,
          sortByPublishDate, sortByPurchaseDate, sortByRecently);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
