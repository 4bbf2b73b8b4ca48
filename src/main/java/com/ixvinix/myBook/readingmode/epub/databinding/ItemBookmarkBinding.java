/*
 * Binds R.layout.item_bookmark to an object holding its root LinearLayout, three TextViews and an
 * ImageButton. Inflate delegates to bind. Bind checks each child in a fixed order and either
 * returns a fully populated binding or throws a NullPointerException with the missing view's
 * resource name.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class ItemBookmarkBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is cast from bind's argument only after all four children are found,
   * so a non-LinearLayout root fails late with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkChapter;

  /**
   * Must be an ImageButton or a subclass. A plain ImageView under bookmark_delete_button fails the
   * cast in bind.
   */
  @NonNull
  public final ImageButton bookmarkDeleteButton;

  @NonNull
  public final TextView bookmarkProgress;

  @NonNull
  public final TextView bookmarkTitle;

  private ItemBookmarkBinding(@NonNull LinearLayout rootView, @NonNull TextView bookmarkChapter,
      @NonNull ImageButton bookmarkDeleteButton, @NonNull TextView bookmarkProgress,
      @NonNull TextView bookmarkTitle) {
    this.rootView = rootView;
    this.bookmarkChapter = bookmarkChapter;
    this.bookmarkDeleteButton = bookmarkDeleteButton;
    this.bookmarkProgress = bookmarkProgress;
    this.bookmarkTitle = bookmarkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout params are not resolved against a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the item's own root, which bind needs, while parent
    // still shapes its layout params. With attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in alphabetical order of field names. With both bookmark_chapter and
      // bookmark_title missing, the exception names bookmark_chapter.
      id = R.id.bookmark_chapter;
      TextView bookmarkChapter = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkChapter == null) {
        break missingId;
      }

      id = R.id.bookmark_delete_button;
      ImageButton bookmarkDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkDeleteButton == null) {
        break missingId;
      }

      id = R.id.bookmark_progress;
      TextView bookmarkProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkProgress == null) {
        break missingId;
      }

      id = R.id.bookmark_title;
      TextView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null, so no field of the new binding is
      // null.
      return new ItemBookmarkBinding((LinearLayout) rootView, bookmarkChapter,
          bookmarkDeleteButton, bookmarkProgress, bookmarkTitle);
    }
    // The id holds the last lookup tried, the one that returned null, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
