/*
 * Gives typed access to the view_stub_book_case layout, whose ConstraintLayout root holds one
 * AutoFitGridRecyclerView. Callers either inflate the layout through inflate, which always ends in
 * bind, or pass an already inflated root straight to bind. bind looks up the child by ID and
 * throws if it is absent.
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
import com.ixvinix.myBook.view.AutoFitGridRecyclerView;

public final class ViewStubBookCaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoFitGridRecyclerView defaultBookcase;

  private ViewStubBookCaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoFitGridRecyclerView defaultBookcase) {
    this.rootView = rootView;
    this.defaultBookcase = defaultBookcase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubBookCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubBookCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. When
    // attachToParent is true the root is added just below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_stub_book_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubBookCaseBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block records the absent ID. For example, a root without a
    // defaultBookcase child gives an exception naming package:id/defaultBookcase.
    missingId: {
      AutoFitGridRecyclerView defaultBookcase = ViewBindings.findChildViewById(rootView, R.id.defaultBookcase);
      if (defaultBookcase == null) {
        id = R.id.defaultBookcase;
        break missingId;
      }
      return new ViewStubBookCaseBinding((ConstraintLayout) rootView, defaultBookcase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
