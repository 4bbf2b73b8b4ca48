/*
 * Wraps the date-type popup menu layout: a LinearLayout root holding four AppCompatTextView sort
 * options for hottest, newest, publish date and recently. inflate builds
 * layout_popup_menu_date_type and passes the root to bind, or bind is used on an existing view.
 * bind resolves the four options in a fixed order and constructs the object only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing ID, so callers never
 * receive a partly filled binding.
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

public final class LayoutPopupMenuDateTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView sortByHottest;

  @NonNull
  public final AppCompatTextView sortByNewest;

  @NonNull
  public final AppCompatTextView sortByPublishDate;

  @NonNull
  public final AppCompatTextView sortByRecently;

  /**
   * Private, so every instance comes from bind with all four sort options already resolved and
   * non-null.
   */
  private LayoutPopupMenuDateTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView sortByHottest, @NonNull AppCompatTextView sortByNewest,
      @NonNull AppCompatTextView sortByPublishDate, @NonNull AppCompatTextView sortByRecently) {
    this.rootView = rootView;
    this.sortByHottest = sortByHottest;
    this.sortByNewest = sortByNewest;
    this.sortByPublishDate = sortByPublishDate;
    this.sortByRecently = sortByRecently;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuDateTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuDateTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. The explicit addView attaches
    // when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_popup_menu_date_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMenuDateTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    // Lookups go hottest, newest, publish date, recently. For example, with sort_by_newest and
    // sort_by_recently both absent, only sort_by_newest appears in the exception.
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

      id = R.id.sort_by_publish_date;
      AppCompatTextView sortByPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (sortByPublishDate == null) {
        break missingId;
      }

      id = R.id.sort_by_recently;
      AppCompatTextView sortByRecently = ViewBindings.findChildViewById(rootView, id);
      if (sortByRecently == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new LayoutPopupMenuDateTypeBinding((LinearLayout) rootView, sortByHottest,
          sortByNewest, sortByPublishDate, sortByRecently);
    }
    // getResourceName expands the id into its package:id/name form, so the message carries the
    // layout ID of the first option not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
