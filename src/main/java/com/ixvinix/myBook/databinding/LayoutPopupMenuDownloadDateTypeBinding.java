/*
 * Holds the four filter entries of a download date popup (all, two weeks, one month and two
 * months), each as an AppCompatTextView, plus the LinearLayout root that getRoot returns. Callers
 * either inflate the layout, optionally adding it to a parent, or bind an existing tree. Every
 * path ends in bind, which requires all four children and stops at the first one that is absent.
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

public final class LayoutPopupMenuDownloadDateTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView downloadedFilterAll;

  @NonNull
  public final AppCompatTextView downloadedFilterOneMonth;

  @NonNull
  public final AppCompatTextView downloadedFilterTwoMonths;

  /**
   * Fields are declared alphabetically rather than in order of time span, so twoMonths comes
   * before twoWeeks here and in the constructor's parameter list.
   */
  @NonNull
  public final AppCompatTextView downloadedFilterTwoWeeks;

  private LayoutPopupMenuDownloadDateTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView downloadedFilterAll,
      @NonNull AppCompatTextView downloadedFilterOneMonth,
      @NonNull AppCompatTextView downloadedFilterTwoMonths,
      @NonNull AppCompatTextView downloadedFilterTwoWeeks) {
    this.rootView = rootView;
    this.downloadedFilterAll = downloadedFilterAll;
    this.downloadedFilterOneMonth = downloadedFilterOneMonth;
    this.downloadedFilterTwoMonths = downloadedFilterTwoMonths;
    this.downloadedFilterTwoWeeks = downloadedFilterTwoWeeks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuDownloadDateTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuDownloadDateTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popup_menu_download_date_type, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflating with attachToRoot false gives the same tree as
      // attaching during inflation. It also keeps root as the layout's own root rather than the
      // parent, which is what bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMenuDownloadDateTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below with its id.
    int id;
    missingId: {
      // Lookups run in field order and only the first missing view is reported. A layout lacking
      // both downloaded_filter_one_month and downloaded_filter_two_weeks reports one_month and
      // never reaches the later checks.
      id = R.id.downloaded_filter_all;
      AppCompatTextView downloadedFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (downloadedFilterAll == null) {
        break missingId;
      }

      id = R.id.downloaded_filter_one_month;
      AppCompatTextView downloadedFilterOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (downloadedFilterOneMonth == null) {
        break missingId;
      }

      id = R.id.downloaded_filter_two_months;
      AppCompatTextView downloadedFilterTwoMonths = ViewBindings.findChildViewById(rootView, id);
      if (downloadedFilterTwoMonths == null) {
        break missingId;
      }

      id = R.id.downloaded_filter_two_weeks;
      AppCompatTextView downloadedFilterTwoWeeks = ViewBindings.findChildViewById(rootView, id);
      if (downloadedFilterTwoWeeks == null) {
        break missingId;
      }

      // The arguments are positional and all of one type, so swapping two of them would compile
      // and bind the wrong text views to the fields.
      return new LayoutPopupMenuDownloadDateTypeBinding((LinearLayout) rootView, downloadedFilterAll,
          downloadedFilterOneMonth, downloadedFilterTwoMonths, downloadedFilterTwoWeeks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
