/*
 * Binds R.layout.item_outline_chapter to an object whose root LinearLayout also appears as
 * llTocItemContainer, with a nested RecyclerView and a TextView found by id. Both inflate
 * overloads pass the layout's own root to bind. Bind casts the root, checks the two children, and
 * throws a NullPointerException naming the first one absent.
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

public final class ItemOutlineChapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root itself rather than looked up among its children.
   */
  @NonNull
  public final LinearLayout llTocItemContainer;

  @NonNull
  public final RecyclerView rvSubToc;

  @NonNull
  public final TextView tvTocChapterTitle;

  private ItemOutlineChapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTocItemContainer, @NonNull RecyclerView rvSubToc,
      @NonNull TextView tvTocChapterTitle) {
    this.rootView = rootView;
    this.llTocItemContainer = llTocItemContainer;
    this.rvSubToc = rvSubToc;
    this.tvTocChapterTitle = tvTocChapterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutlineChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutlineChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from returning the parent, so bind receives the item
    // root. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_outline_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutlineChapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before either lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-id check. It throws rather than breaks, so id is
      // always assigned when the error path runs.
      LinearLayout llTocItemContainer = (LinearLayout) rootView;

      // Checked before tv_toc_chapter_title, so if both are missing the message names rv_sub_toc.
      id = R.id.rv_sub_toc;
      RecyclerView rvSubToc = ViewBindings.findChildViewById(rootView, id);
      if (rvSubToc == null) {
        break missingId;
      }

      id = R.id.tv_toc_chapter_title;
      TextView tvTocChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTocChapterTitle == null) {
        break missingId;
      }

      // The root is passed as both rootView and llTocItemContainer, so both fields refer to one
      // view.
      return new ItemOutlineChapterBinding((LinearLayout) rootView, llTocItemContainer, rvSubToc,
          tvTocChapterTitle);
    }
    // Reports the resource name of whichever of the two child ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
