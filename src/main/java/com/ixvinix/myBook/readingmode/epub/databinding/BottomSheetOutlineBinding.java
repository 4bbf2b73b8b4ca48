/*
 * Binds R.layout.bottom_sheet_outline to an object holding its root LinearLayout, a TextView and a
 * RecyclerView. The inflate overloads delegate to bind. Bind fills the fields only when both
 * children are found and otherwise throws a NullPointerException naming the missing one.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class BottomSheetOutlineBinding implements ViewBinding {
  /**
   * Same object getRoot returns. It is cast from bind's argument after both lookups succeed, so a
   * non-LinearLayout root fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView outlineEmptyView;

  @NonNull
  public final RecyclerView outlineRecyclerView;

  private BottomSheetOutlineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView outlineEmptyView, @NonNull RecyclerView outlineRecyclerView) {
    this.rootView = rootView;
    this.outlineEmptyView = outlineEmptyView;
    this.outlineRecyclerView = outlineRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the view detached and its
    // layout_* attributes unresolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflater from attaching, so the returned view is the layout root rather than the
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.bottom_sheet_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOutlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.outline_empty_view;
      // Checked first, so if both children are missing the exception names outline_empty_view.
      TextView outlineEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (outlineEmptyView == null) {
        break missingId;
      }

      id = R.id.outline_recycler_view;
      RecyclerView outlineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (outlineRecyclerView == null) {
        break missingId;
      }

      return new BottomSheetOutlineBinding((LinearLayout) rootView, outlineEmptyView,
          outlineRecyclerView);
    }
    // Reports the resource name of the id that was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
