/*
 * Wraps a view whose root is a CheckBox, so callers reach the checkbox through getRoot. The
 * inflate overloads build it from check_bok_book_cover_view and hand the root to bind, which
 * checks and casts it.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myBook.core.R;

public final class CheckBokBookCoverViewBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  private CheckBokBookCoverViewBinding(@NonNull CheckBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBokBookCoverViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckBokBookCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the root gets the parent's layout params, then
    // attached by hand; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.check_bok_book_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBokBookCoverViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckBox fails here with ClassCastException.
    return new CheckBokBookCoverViewBinding((CheckBox) rootView);
  }
}
