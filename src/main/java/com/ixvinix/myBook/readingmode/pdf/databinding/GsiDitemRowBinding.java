/*
 * Gives typed access to gsi_ditem_row: a TextView and a CheckedTextView inside a LinearLayout
 * root. inflate builds the row and passes it to bind. bind finds both children and returns a
 * holder whose final fields point at them. The two ids come from different R classes.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.pdf.R;

public final class GsiDitemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound through this module's R.id.text.
   */
  @NonNull
  public final TextView text;

  /**
   * Bound through the platform id android.R.id.text1. As a CheckedTextView it holds a checked
   * state.
   */
  @NonNull
  public final CheckedTextView text1;

  private GsiDitemRowBinding(@NonNull LinearLayout rootView, @NonNull TextView text,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text = text;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GsiDitemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GsiDitemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation, so attachment happens only through addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.gsi_ditem_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GsiDitemRowBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Framework id. When it is missing, the message names it in the android namespace.
      id = android.R.id.text1;
      CheckedTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root of another type throws ClassCastException here.
      return new GsiDitemRowBinding((LinearLayout) rootView, text, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
