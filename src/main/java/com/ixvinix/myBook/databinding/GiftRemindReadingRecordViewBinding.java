/*
 * Binds the gift_remind_reading_record_view layout, which holds two text views, a button and a
 * title. Its single inflate method has no detached form: the layout's views go straight into the
 * given parent, and that parent becomes the binding's root. bind then searches under that root for
 * both children and throws a NullPointerException naming the first one it cannot find.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class GiftRemindReadingRecordViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnGiftRemind;

  @NonNull
  public final TextView tvGiftRemindTitle;

  private GiftRemindReadingRecordViewBinding(@NonNull View rootView,
      @NonNull TextView btnGiftRemind, @NonNull TextView tvGiftRemindTitle) {
    this.rootView = rootView;
    this.btnGiftRemind = btnGiftRemind;
    this.tvGiftRemindTitle = tvGiftRemindTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftRemindReadingRecordViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are added to it. A null parent is rejected at once with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so the children are found by
    // searching parent itself.
    inflater.inflate(R.layout.gift_remind_reading_record_view, parent);
    return bind(parent);
  }

  @NonNull
  public static GiftRemindReadingRecordViewBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_gift_remind;
      TextView btnGiftRemind = ViewBindings.findChildViewById(rootView, id);
      if (btnGiftRemind == null) {
        break missingId;
      }

      id = R.id.tv_gift_remind_title;
      TextView tvGiftRemindTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftRemindTitle == null) {
        break missingId;
      }

      // No cast is applied, so any parent type works as the root.
      return new GiftRemindReadingRecordViewBinding(rootView, btnGiftRemind, tvGiftRemindTitle);
    }
    // id still holds the lookup that failed. For example, if only the title is missing, the
    // message names tv_gift_remind_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
