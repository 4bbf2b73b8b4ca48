/*
 * Wraps the item_book_name_style layout, whose top view is itself a BookNameView. The inflate
 * methods inflate detached, optionally attach the result, and then call bind. bind does no child
 * lookup. It casts the root and stores it twice, so the root and bookNameView are the same object.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.BookNameView;

public final class ItemBookNameStyleBinding implements ViewBinding {
  @NonNull
  private final BookNameView rootView;

  /**
   * The same object as rootView, not a separate child view.
   */
  @NonNull
  public final BookNameView bookNameView;

  private ItemBookNameStyleBinding(@NonNull BookNameView rootView,
      @NonNull BookNameView bookNameView) {
    this.rootView = rootView;
    this.bookNameView = bookNameView;
  }

  @Override
  @NonNull
  public BookNameView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookNameStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookNameStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_book_name_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookNameStyleBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because no child lookup exists here to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a BookNameView.
    BookNameView bookNameView = (BookNameView) rootView;

    return new ItemBookNameStyleBinding((BookNameView) rootView, bookNameView);
  }
}
