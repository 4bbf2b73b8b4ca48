/*
 * Wraps the item_book_cover_match_height_style layout: a ConstraintLayout root with one
 * BookCoverView child. Both inflate methods inflate detached, optionally attach the result to
 * parent, and then call bind. bind finds the cover view by its ID and fails with a
 * NullPointerException naming that ID when it is absent.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.BookCoverView;

public final class ItemBookCoverMatchHeightStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BookCoverView bookCoverView;

  /**
   * Private, so bind is the only way to build an instance, and it passes only a cover view that it
   * has already located.
   */
  private ItemBookCoverMatchHeightStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookCoverView bookCoverView) {
    this.rootView = rootView;
    this.bookCoverView = bookCoverView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCoverMatchHeightStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCoverMatchHeightStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached. parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_book_cover_match_height_style, parent, false);
    // When attaching, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCoverMatchHeightStyleBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its ID.
    int id;
    missingId: {
      id = R.id.bookCoverView;
      // Looks for the bookCoverView ID among the root's descendants.
      BookCoverView bookCoverView = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, which throws ClassCastException if the layout's top
      // view changes type.
      return new ItemBookCoverMatchHeightStyleBinding((ConstraintLayout) rootView, bookCoverView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
