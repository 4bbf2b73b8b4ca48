/*
 * Binds R.layout.item_highlight to an object holding its root CardView and six required children:
 * an ImageButton, four TextViews and a plain View. Both inflate overloads return bind's result on
 * the inflated root. Bind checks the children in a fixed order and throws a NullPointerException
 * naming the first missing id. Otherwise it casts the root and builds the binding.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class ItemHighlightBinding implements ViewBinding {
  /**
   * Typed CardView, so getRoot returns that class and bind requires the layout root to be a
   * CardView. Any other root throws ClassCastException once all children are found.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Must be an ImageButton or a subclass, because the generic lookup result is cast to the
   * declared type.
   */
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView tvChapter;

  @NonNull
  public final TextView tvHighlightText;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvProgress;

  /**
   * Declared as plain View, so bind accepts any view class under view_color_indicator and callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View viewColorIndicator;

  private ItemHighlightBinding(@NonNull CardView rootView, @NonNull ImageButton btnDelete,
      @NonNull TextView tvChapter, @NonNull TextView tvHighlightText, @NonNull TextView tvNote,
      @NonNull TextView tvProgress, @NonNull View viewColorIndicator) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvChapter = tvChapter;
    this.tvHighlightText = tvHighlightText;
    this.tvNote = tvNote;
    this.tvProgress = tvProgress;
    this.viewColorIndicator = viewColorIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, leaving the item unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the item root instead of the parent. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first of six checks. Because checks stop at the first null, a layout missing both
      // btn_delete and tv_note reports btn_delete.
      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tv_chapter;
      TextView tvChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvChapter == null) {
        break missingId;
      }

      id = R.id.tv_highlight_text;
      TextView tvHighlightText = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightText == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.view_color_indicator;
      View viewColorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewColorIndicator == null) {
        break missingId;
      }

      // The CardView cast comes after all six children are confirmed, so a missing child is
      // reported before a wrong root type is noticed.
      return new ItemHighlightBinding((CardView) rootView, btnDelete, tvChapter, tvHighlightText,
          tvNote, tvProgress, viewColorIndicator);
    }
    // The name comes from the id of the lookup that failed. Every break follows an assignment, so
    // the id is always set here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
