/*
 * Binds the fragment_read_record layout to four required children: a TextView, an
 * AutoFitGridRecyclerView, a SwipeRefreshLayout and a MomoBookToolBar. inflate creates the view
 * tree, and bind resolves the children and wraps them with the ConstraintLayout root. Both inflate
 * overloads finish in bind, so any caller gets either a binding with all references set or an
 * exception.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;
import com.ixvinix.myBook.view.AutoFitGridRecyclerView;

public final class FragmentReadRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final AutoFitGridRecyclerView rvReadingRecord;

  @NonNull
  public final SwipeRefreshLayout srlReadingRecord;

  @NonNull
  public final MomoBookToolBar toolbarReadRecord;

  /**
   * Private; only bind calls it, after each argument has been checked for null.
   */
  private FragmentReadRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull AutoFitGridRecyclerView rvReadingRecord,
      @NonNull SwipeRefreshLayout srlReadingRecord,
      @NonNull MomoBookToolBar toolbarReadRecord) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvReadingRecord = rvReadingRecord;
    this.srlReadingRecord = srlReadingRecord;
    this.toolbarReadRecord = toolbarReadRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand below lets parent supply layout params for the root
    // without the inflater adding it. If attachToParent is true and parent is null, the call fails
    // on addView.
    View root = inflater.inflate(R.layout.fragment_read_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This view is looked up under the id empty_view. The lookups run in field order, so when
      // several views are missing the error names the earliest in this sequence, for example
      // empty_view before toolbar_read_record.
      id = R.id.empty_view;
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

      id = R.id.toolbar_read_record;
      MomoBookToolBar toolbarReadRecord = ViewBindings.findChildViewById(rootView, id);
      if (toolbarReadRecord == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentReadRecordBinding((ConstraintLayout) rootView, emptyView, rvReadingRecord,
          srlReadingRecord, toolbarReadRecord);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
