/*
 * Binds the fragment_reading_record layout, whose root is a CoordinatorLayout, to three required
 * children: a TextView, an AutoFitGridRecyclerView and a SwipeRefreshLayout. inflate builds the
 * tree and defers to bind, which looks each child up by id and throws with the name of the first
 * missing one. A returned binding therefore has all fields non-null.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.AutoFitGridRecyclerView;

public final class FragmentReadingRecordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final AutoFitGridRecyclerView rvReadingRecord;

  @NonNull
  public final SwipeRefreshLayout srlReadingRecord;

  /**
   * Only bind constructs instances, so the fields are set once and are never null.
   */
  private FragmentReadingRecordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyView, @NonNull AutoFitGridRecyclerView rvReadingRecord,
      @NonNull SwipeRefreshLayout srlReadingRecord) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvReadingRecord = rvReadingRecord;
    this.srlReadingRecord = srlReadingRecord;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root can take layout params from it.
    // Because addView is called separately, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reading_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The TextView here uses the id emptyView. The checks run emptyView, then rvReadingRecord,
      // then srlReadingRecord, so if the first and last are both absent the message names
      // emptyView.
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rvReadingRecord;
      AutoFitGridRecyclerView rvReadingRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvReadingRecord == null) {
        break missingId;
      }

      id = R.id.srlReadingRecord;
      SwipeRefreshLayout srlReadingRecord = ViewBindings.findChildViewById(rootView, id);
      if (srlReadingRecord == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentReadingRecordBinding((CoordinatorLayout) rootView, emptyView,
          rvReadingRecord, srlReadingRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
