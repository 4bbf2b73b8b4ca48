/*
 * Wraps the new-book item layout as a typed object holding the ConstraintLayout root, a nested
 * ConstraintLayout and an AppCompatTextView. inflate builds layout_new_book_item and passes the
 * result to bind, and bind may also be called on a view that is already inflated. Both required
 * children are resolved before the object exists, so getRoot and the public fields are always
 * non-null.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class LayoutNewBookItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout found under the root by its own ID, not the root itself, which is
   * only reachable through getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintlayoutTab;

  @NonNull
  public final AppCompatTextView tvType;

  private LayoutNewBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintlayoutTab, @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.constraintlayoutTab = constraintlayoutTab;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attachment happens below when requested, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_new_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewBookItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    missingId: {
      // constraintlayout_tab is checked before tv_type, so when both are missing the exception
      // names constraintlayout_tab.
      id = R.id.constraintlayout_tab;
      ConstraintLayout constraintlayoutTab = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutTab == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new LayoutNewBookItemBinding((ConstraintLayout) rootView, constraintlayoutTab, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
