/*
 * Wraps the view tree of R.layout.bottom_sheet_highlights in an object whose fields hold its root
 * LinearLayout and three required child views. Both inflate overloads end in bind, which either
 * builds the object or throws with the first id it could not find. A returned instance therefore
 * has every field set.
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

public final class BottomSheetHighlightsBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. Bind casts its argument to LinearLayout only after every child
   * lookup has passed, so a root of another class fails with ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView rvHighlights;

  @NonNull
  public final TextView tvHighlightCount;

  private BottomSheetHighlightsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull RecyclerView rvHighlights,
      @NonNull TextView tvHighlightCount) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.rvHighlights = rvHighlights;
    this.tvHighlightCount = tvHighlightCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the root's
    // layout_* attributes get no parent to resolve against and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, because with true it would return the
    // parent instead of the layout's own root, and bind needs that root. The parent still supplies
    // layout params. A true attachToParent needs a non-null parent, since addView is called on it
    // next.
    View root = inflater.inflate(R.layout.bottom_sheet_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHighlightsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_state;
      // The lookup order decides which id the exception names when several are missing. A view
      // found with the right id but of another class fails the implicit generic cast with
      // ClassCastException.
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.rv_highlights;
      RecyclerView rvHighlights = ViewBindings.findChildViewById(rootView, id);
      if (rvHighlights == null) {
        break missingId;
      }

      id = R.id.tv_highlight_count;
      TextView tvHighlightCount = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightCount == null) {
        break missingId;
      }

      return new BottomSheetHighlightsBinding((LinearLayout) rootView, emptyState, rvHighlights,
          tvHighlightCount);
    }
    // Turns the numeric id into its full resource name so the message names the view. The id is
    // set before every break, so it is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
