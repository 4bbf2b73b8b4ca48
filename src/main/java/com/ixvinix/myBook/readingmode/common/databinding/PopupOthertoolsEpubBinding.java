/*
 * Wraps popup_othertools_epub, a FrameLayout root holding an ImageView and an included item whose
 * views are bound by PopupOthertoolsEpubItemBinding. bind checks the ImageView first, then finds
 * the include's root under R.id.otools_epub and passes it to the item binding's bind. A successful
 * result therefore also contains the item's two Buttons and its ImageView.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupOthertoolsEpubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageRdmSettingbgArrow;

  /**
   * A child binding rather than a view; its getRoot returns the included RelativeLayout.
   */
  @NonNull
  public final PopupOthertoolsEpubItemBinding otoolsEpub;

  private PopupOthertoolsEpubBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageRdmSettingbgArrow,
      @NonNull PopupOthertoolsEpubItemBinding otoolsEpub) {
    this.rootView = rootView;
    this.imageRdmSettingbgArrow = imageRdmSettingbgArrow;
    this.otoolsEpub = otoolsEpub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOthertoolsEpubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOthertoolsEpubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_othertools_epub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOthertoolsEpubBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.image_rdm_settingbg_arrow;
      ImageView imageRdmSettingbgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmSettingbgArrow == null) {
        break missingId;
      }

      id = R.id.otools_epub;
      // Kept as a plain View; the nested bind casts it to RelativeLayout and throws
      // ClassCastException for any other root.
      View otools_epub = ViewBindings.findChildViewById(rootView, id);
      if (otools_epub == null) {
        break missingId;
      }
      // If any id inside the item layout is missing, this call throws with that inner id in the
      // message.
      PopupOthertoolsEpubItemBinding binding_otools_epub = PopupOthertoolsEpubItemBinding.bind(otools_epub);

      return new PopupOthertoolsEpubBinding((FrameLayout) rootView, imageRdmSettingbgArrow,
          binding_otools_epub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
