/*
 * Binds popup_category_item, a FrameLayout root with one LinearLayout found by
 * R.id.rl_popup_speak_setting. bind throws a NullPointerException naming that id if it is absent,
 * so the returned object always holds both views.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupCategoryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout rlPopupSpeakSetting;

  private PopupCategoryItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout rlPopupSpeakSetting) {
    this.rootView = rootView;
    this.rlPopupSpeakSetting = rlPopupSpeakSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to inflate only for LayoutParams, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCategoryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, the labelled block either returns or leaves id set to
    // R.id.rl_popup_speak_setting for the error message.
    missingId: {
      id = R.id.rl_popup_speak_setting;
      LinearLayout rlPopupSpeakSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlPopupSpeakSetting == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new PopupCategoryItemBinding((FrameLayout) rootView, rlPopupSpeakSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
