/*
 * Wraps the item_reading_record_header layout, whose top view is a single TextView. bind does no
 * child lookup. It casts the root and stores it twice, so the root and tvReadingRecordCategory are
 * the same object. The inflate methods inflate detached, optionally attach the result, and then
 * call bind.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myBook.R;

public final class ItemReadingRecordHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same TextView as rootView, not a separate child.
   */
  @NonNull
  public final TextView tvReadingRecordCategory;

  private ItemReadingRecordHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvReadingRecordCategory) {
    this.rootView = rootView;
    this.tvReadingRecordCategory = tvReadingRecordCategory;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadingRecordHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadingRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_reading_record_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadingRecordHeaderBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because no child lookup exists here to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a TextView.
    TextView tvReadingRecordCategory = (TextView) rootView;

    return new ItemReadingRecordHeaderBinding((TextView) rootView, tvReadingRecordCategory);
  }
}
