/*
 * Gives typed access to layout_reader_tutorial: an ImageButton and an ImageView inside a
 * FrameLayout root. inflate builds the tree and passes it to bind. bind finds btn_hide_guide, then
 * iv_user_guide, aliases the root as layoutUserGuide and returns the holder. A missing child ends
 * in an exception carrying its resource name.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class LayoutReaderTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnHideGuide;

  @NonNull
  public final ImageView ivUserGuide;

  /**
   * Same object as rootView. Code that changes this view, for example its visibility, changes the
   * whole tutorial root.
   */
  @NonNull
  public final FrameLayout layoutUserGuide;

  private LayoutReaderTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnHideGuide, @NonNull ImageView ivUserGuide,
      @NonNull FrameLayout layoutUserGuide) {
    this.rootView = rootView;
    this.btnHideGuide = btnHideGuide;
    this.ivUserGuide = ivUserGuide;
    this.layoutUserGuide = layoutUserGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReaderTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReaderTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root the parent's layout params. The
    // conditional addView then attaches it once, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_reader_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReaderTutorialBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      // btn_hide_guide is checked first, so it is the one reported when both children are absent.
      id = R.id.btn_hide_guide;
      ImageButton btnHideGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnHideGuide == null) {
        break missingId;
      }

      id = R.id.iv_user_guide;
      ImageView ivUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivUserGuide == null) {
        break missingId;
      }

      // Cast rather than looked up. If the root is not a FrameLayout, this throws
      // ClassCastException.
      FrameLayout layoutUserGuide = (FrameLayout) rootView;

      return new LayoutReaderTutorialBinding((FrameLayout) rootView, btnHideGuide, ivUserGuide,
          layoutUserGuide);
    }
    // Reached only through a break, with id set to whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
