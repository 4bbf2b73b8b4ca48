/*
 * Binds the bottom_sheet_highlight_color layout to an object whose final fields point at its two
 * buttons, five colour views and one text view. A caller gets an instance from inflate, which
 * builds the tree and forwards its root to bind, or from bind directly with a tree it already has.
 * bind checks the eight ids one at a time, in declaration order, and throws NullPointerException
 * naming the first absent one. A returned instance therefore never has a null field.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class BottomSheetHighlightColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  /**
   * The five colour entries are typed as plain View. Any widget class is accepted under those ids,
   * but only View methods such as setOnClickListener or setBackground are available without a
   * cast.
   */
  @NonNull
  public final View colorBlue;

  @NonNull
  public final View colorGreen;

  @NonNull
  public final View colorPink;

  @NonNull
  public final View colorPurple;

  @NonNull
  public final View colorYellow;

  @NonNull
  public final TextView tvSelectedText;

  private BottomSheetHighlightColorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm, @NonNull View colorBlue,
      @NonNull View colorGreen, @NonNull View colorPink, @NonNull View colorPurple,
      @NonNull View colorYellow, @NonNull TextView tvSelectedText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.colorBlue = colorBlue;
    this.colorGreen = colorGreen;
    this.colorPink = colorPink;
    this.colorPurple = colorPurple;
    this.colorYellow = colorYellow;
    this.tvSelectedText = tvSelectedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHighlightColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the inflater returns the sheet's own
   * root. Attaching, when requested, is a separate addView that requires a non-null parent.
   */
  @NonNull
  public static BottomSheetHighlightColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_highlight_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHighlightColorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its id is reported below.
    int id;
    // Example: if color_green is missing, btn_cancel, btn_confirm and color_blue are found first,
    // id stops at R.id.color_green, and the remaining four lookups never run.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.color_blue;
      View colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_green;
      View colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.color_pink;
      View colorPink = ViewBindings.findChildViewById(rootView, id);
      if (colorPink == null) {
        break missingId;
      }

      id = R.id.color_purple;
      View colorPurple = ViewBindings.findChildViewById(rootView, id);
      if (colorPurple == null) {
        break missingId;
      }

      id = R.id.color_yellow;
      View colorYellow = ViewBindings.findChildViewById(rootView, id);
      if (colorYellow == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all eight ids were found.
      id = R.id.tv_selected_text;
      TextView tvSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping two of the same type,
      // such as two colour views, would still compile but would bind the wrong views to the
      // fields.
      return new BottomSheetHighlightColorBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          colorBlue, colorGreen, colorPink, colorPurple, colorYellow, tvSelectedText);
    }
    // Runs only after a break, never after the return above. It turns the failed id into a name
    // such as package:id/color_pink for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
