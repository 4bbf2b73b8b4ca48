/*
 * Wraps the item_book_package layout: a ConstraintLayout root with one BookPackageView child. Both
 * inflate methods inflate detached, optionally attach the result to parent, and then call bind.
 * bind finds the package view by its ID and throws a NullPointerException naming that ID when it
 * is missing.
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
import com.ixvinix.myBook.core.view.BookPackageView;

public final class ItemBookPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BookPackageView bookPackageView;

  /**
   * Private, so bind is the only way to build an instance, and it passes only a package view that
   * it has already found.
   */
  private ItemBookPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull BookPackageView bookPackageView) {
    this.rootView = rootView;
    this.bookPackageView = bookPackageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached. parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_book_package, parent, false);
    // When attaching, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookPackageBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its ID.
    int id;
    missingId: {
      id = R.id.bookPackageView;
      // Looks for the bookPackageView ID among the root's descendants.
      BookPackageView bookPackageView = ViewBindings.findChildViewById(rootView, id);
      if (bookPackageView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemBookPackageBinding((ConstraintLayout) rootView, bookPackageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
