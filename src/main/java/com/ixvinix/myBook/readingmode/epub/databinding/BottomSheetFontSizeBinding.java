/*
 * Binds the bottom_sheet_font_size layout, a LinearLayout root with two image buttons and a text
 * view, to an object that exposes them through final fields. inflate creates the tree and passes
 * its root to bind. bind looks up the three ids in declaration order and returns an instance only
 * when all three exist; otherwise it throws NullPointerException with the name of the first
 * missing id.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class BottomSheetFontSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the AppCompat subclass, while btnFontSmaller is a plain ImageButton. The
   * assignment in bind enforces this type, so a view under btn_font_larger that is only a plain
   * ImageButton throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final AppCompatImageButton btnFontLarger;

  @NonNull
  public final ImageButton btnFontSmaller;

  @NonNull
  public final TextView tvFontSizePercent;

  private BottomSheetFontSizeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnFontLarger, @NonNull ImageButton btnFontSmaller,
      @NonNull TextView tvFontSizePercent) {
    this.rootView = rootView;
    this.btnFontLarger = btnFontLarger;
    this.btnFontSmaller = btnFontSmaller;
    this.tvFontSizePercent = tvFontSizePercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false so the sheet's own root comes back. Attaching
   * is a separate addView, which needs a non-null parent.
   */
  @NonNull
  public static BottomSheetFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFontSizeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its id is reported below.
    int id;
    // Example: with btn_font_smaller absent, the first lookup succeeds, id becomes
    // R.id.btn_font_smaller, the break skips the third lookup, and the message names
    // btn_font_smaller.
    missingId: {
      id = R.id.btn_font_larger;
      AppCompatImageButton btnFontLarger = ViewBindings.findChildViewById(rootView, id);
      if (btnFontLarger == null) {
        break missingId;
      }

      id = R.id.btn_font_smaller;
      ImageButton btnFontSmaller = ViewBindings.findChildViewById(rootView, id);
      if (btnFontSmaller == null) {
        break missingId;
      }

      id = R.id.tv_font_size_percent;
      TextView tvFontSizePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSizePercent == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the cast then requires the root to be
      // a LinearLayout.
      return new BottomSheetFontSizeBinding((LinearLayout) rootView, btnFontLarger, btnFontSmaller,
          tvFontSizePercent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
