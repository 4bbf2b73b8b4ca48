/*
 * Binds R.layout.dialog_outline to an object whose ConstraintLayout root is exposed twice, as
 * getRoot and as outlineContainer, plus four child views found by id. Bind casts the root first,
 * then checks the children in order and throws a NullPointerException naming the first absent id.
 * Both inflate overloads reach bind with the layout's own root.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class DialogOutlineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is taken from the root itself rather than looked up among its
   * children, so it has no null check of its own.
   */
  @NonNull
  public final ConstraintLayout outlineContainer;

  @NonNull
  public final RecyclerView rvOutline;

  @NonNull
  public final TextView tvOutlineEmpty;

  @NonNull
  public final TextView tvOutlineTitle;

  /**
   * Typed as plain View, so any class under view_outline_divider satisfies bind.
   */
  @NonNull
  public final View viewOutlineDivider;

  private DialogOutlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout outlineContainer, @NonNull RecyclerView rvOutline,
      @NonNull TextView tvOutlineEmpty, @NonNull TextView tvOutlineTitle,
      @NonNull View viewOutlineDivider) {
    this.rootView = rootView;
    this.outlineContainer = outlineContainer;
    this.rvOutline = rvOutline;
    this.tvOutlineEmpty = tvOutlineEmpty;
    this.tvOutlineTitle = tvOutlineTitle;
    this.viewOutlineDivider = viewOutlineDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root, not the parent. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOutlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before any missing-child check. Since the cast throws rather than
      // breaks, id is always assigned when the error path below runs.
      ConstraintLayout outlineContainer = (ConstraintLayout) rootView;

      id = R.id.rv_outline;
      RecyclerView rvOutline = ViewBindings.findChildViewById(rootView, id);
      if (rvOutline == null) {
        break missingId;
      }

      id = R.id.tv_outline_empty;
      TextView tvOutlineEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvOutlineEmpty == null) {
        break missingId;
      }

      id = R.id.tv_outline_title;
      TextView tvOutlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOutlineTitle == null) {
        break missingId;
      }

      id = R.id.view_outline_divider;
      View viewOutlineDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewOutlineDivider == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as outlineContainer, so changing one
      // changes the view seen through both.
      return new DialogOutlineBinding((ConstraintLayout) rootView, outlineContainer, rvOutline,
          tvOutlineEmpty, tvOutlineTitle, viewOutlineDivider);
    }
    // Names the first of rv_outline, tv_outline_empty, tv_outline_title or view_outline_divider
    // that was missing, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
