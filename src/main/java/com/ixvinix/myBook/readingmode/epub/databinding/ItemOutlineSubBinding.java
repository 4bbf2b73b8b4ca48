/*
 * Gives typed access to the item_outline_sub layout, which is a LinearLayout root holding one
 * title TextView. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * the child and builds a holder whose fields are final, or throws naming the missing id.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class ItemOutlineSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSubTocItemContainer;

  @NonNull
  public final TextView tvTocSubTitle;

  private ItemOutlineSubBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSubTocItemContainer, @NonNull TextView tvTocSubTitle) {
    this.rootView = rootView;
    this.llSubTocItemContainer = llSubTocItemContainer;
    this.tvTocSubTitle = tvTocSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutlineSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutlineSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater take layout params from
    // parent without adding the view. addView then attaches it exactly once, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_outline_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutlineSubBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      // If the bound view is not a LinearLayout, this cast throws ClassCastException before any
      // lookup.
      LinearLayout llSubTocItemContainer = (LinearLayout) rootView;

      id = R.id.tv_toc_sub_title;
      TextView tvTocSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTocSubTitle == null) {
        break missingId;
      }

      return new ItemOutlineSubBinding((LinearLayout) rootView, llSubTocItemContainer,
          tvTocSubTitle);
    }
    // id still holds the id that failed, here tv_toc_sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
