/*
 * Wraps the item_gift_remind_record layout, whose top view is a GiftRemindRecordingRecordView. The
 * binding exposes only that root and no children. The inflate methods inflate detached, optionally
 * attach the result, and then call bind, which only checks for null and casts.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.GiftRemindRecordingRecordView;

public final class ItemGiftRemindRecordBinding implements ViewBinding {
  @NonNull
  private final GiftRemindRecordingRecordView rootView;

  private ItemGiftRemindRecordBinding(@NonNull GiftRemindRecordingRecordView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GiftRemindRecordingRecordView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftRemindRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftRemindRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_gift_remind_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftRemindRecordBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a GiftRemindRecordingRecordView.
    return new ItemGiftRemindRecordBinding((GiftRemindRecordingRecordView) rootView);
  }
}
