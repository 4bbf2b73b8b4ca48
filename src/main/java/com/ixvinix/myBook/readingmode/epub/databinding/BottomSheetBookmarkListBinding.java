/*
 * Binds the bottom_sheet_bookmark_list layout, a LinearLayout root containing a text view and a
 * RecyclerView, into one object with typed final fields. inflate builds the tree and calls bind.
 * bind looks up both ids in declaration order, then either returns a filled instance or throws
 * NullPointerException naming the first id it could not find.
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

public final class BottomSheetBookmarkListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both views are required, so a layout variant that drops either one cannot be bound.
   */
  @NonNull
  public final TextView bookmarkEmptyView;

  @NonNull
  public final RecyclerView bookmarkRecyclerView;

  private BottomSheetBookmarkListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookmarkEmptyView, @NonNull RecyclerView bookmarkRecyclerView) {
    this.rootView = rootView;
    this.bookmarkEmptyView = bookmarkEmptyView;
    this.bookmarkRecyclerView = bookmarkRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBookmarkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView. When a parent is given, the
   * returned binding's root is the new LinearLayout, not the parent.
   */
  @NonNull
  public static BottomSheetBookmarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_bookmark_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBookmarkListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its id is reported below.
    int id;
    // Example: if bookmark_recycler_view is absent, id ends at that value, and the message names
    // it, even though bookmark_empty_view was found.
    missingId: {
      id = R.id.bookmark_empty_view;
      TextView bookmarkEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkEmptyView == null) {
        break missingId;
      }

      id = R.id.bookmark_recycler_view;
      RecyclerView bookmarkRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRecyclerView == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if bind was handed a root of another
      // class, even when both ids were found.
      return new BottomSheetBookmarkListBinding((LinearLayout) rootView, bookmarkEmptyView,
          bookmarkRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
