/*
 * Binds the twm_index_textgroup layout, a RelativeLayout holding two TextViews, to typed fields.
 * inflate creates the tree and hands its root to bind. bind finds image_index_row_text and then
 * image_index_row_text_chapter, and returns both with the root or throws naming the first absent
 * id.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class TwmIndexTextgroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView imageIndexRowText;

  @NonNull
  public final TextView imageIndexRowTextChapter;

  private TwmIndexTextgroupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView imageIndexRowText, @NonNull TextView imageIndexRowTextChapter) {
    this.rootView = rootView;
    this.imageIndexRowText = imageIndexRowText;
    this.imageIndexRowTextChapter = imageIndexRowTextChapter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwmIndexTextgroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwmIndexTextgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is this layout's root, never parent, which bind
    // relies on.
    View root = inflater.inflate(R.layout.twm_index_textgroup, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwmIndexTextgroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    // Example: with image_index_row_text_chapter absent, the first lookup succeeds, the break
    // leaves id equal to R.id.image_index_row_text_chapter, and the message below names it.
    missingId: {
      id = R.id.image_index_row_text;
      TextView imageIndexRowText = ViewBindings.findChildViewById(rootView, id);
      if (imageIndexRowText == null) {
        break missingId;
      }

      id = R.id.image_index_row_text_chapter;
      TextView imageIndexRowTextChapter = ViewBindings.findChildViewById(rootView, id);
      if (imageIndexRowTextChapter == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes last, so a root of another type throws ClassCastException
      // only after both TextViews are found.
      return new TwmIndexTextgroupBinding((RelativeLayout) rootView, imageIndexRowText,
          imageIndexRowTextChapter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
