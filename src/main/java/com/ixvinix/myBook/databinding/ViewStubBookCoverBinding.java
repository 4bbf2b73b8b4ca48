/*
 * Gives typed access to the view_stub_book_cover layout: a cover ImageView and a title TextView
 * inside a ConstraintLayout root. Both inflate overloads end in bind. bind resolves the children
 * by ID and builds the binding only when both are present; otherwise it throws with the resource
 * name of the first one absent.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class ViewStubBookCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAppBookCoverView;

  /**
   * Refers to the same object that getRoot returns, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout layoutBookCoverView;

  @NonNull
  public final TextView textAppBookCoverViewTitle;

  private ViewStubBookCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAppBookCoverView, @NonNull ConstraintLayout layoutBookCoverView,
      @NonNull TextView textAppBookCoverViewTitle) {
    this.rootView = rootView;
    this.imageAppBookCoverView = imageAppBookCoverView;
    this.layoutBookCoverView = layoutBookCoverView;
    this.textAppBookCoverViewTitle = textAppBookCoverViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubBookCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubBookCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_stub_book_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubBookCoverBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked image first, then title, so if both are absent the message names only
    // image_app_book_cover_view.
    missingId: {
      ImageView imageAppBookCoverView = ViewBindings.findChildViewById(rootView, R.id.image_app_book_cover_view);
      if (imageAppBookCoverView == null) {
        id = R.id.image_app_book_cover_view;
        break missingId;
      }
      // The root itself serves as this field, so this step cannot fail the lookup. A root that is
      // not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout layoutBookCoverView = (ConstraintLayout) rootView;

      TextView textAppBookCoverViewTitle = ViewBindings.findChildViewById(rootView, R.id.text_app_book_cover_view_title);
      if (textAppBookCoverViewTitle == null) {
        id = R.id.text_app_book_cover_view_title;
        break missingId;
      }
      return new ViewStubBookCoverBinding((ConstraintLayout) rootView, imageAppBookCoverView,
          layoutBookCoverView, textAppBookCoverViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
