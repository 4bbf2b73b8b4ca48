/*
 * Binds the popup_setting_fontsize layout, a RelativeLayout holding two buttons and an ImageView.
 * It is also the nested binding that PopupSettingBinding builds for its OPT_FontSize child.
 * inflate creates the tree and calls bind, which finds the three children in order and returns
 * them with the root, or throws naming the first one it cannot find.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupSettingFontsizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRdmRdsettingAmin;

  @NonNull
  public final Button buttonRdmRdsettingAplus;

  @NonNull
  public final ImageView imageRdmCellItemmark;

  private PopupSettingFontsizeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonRdmRdsettingAmin, @NonNull Button buttonRdmRdsettingAplus,
      @NonNull ImageView imageRdmCellItemmark) {
    this.rootView = rootView;
    this.buttonRdmRdsettingAmin = buttonRdmRdsettingAmin;
    this.buttonRdmRdsettingAplus = buttonRdmRdsettingAplus;
    this.imageRdmCellItemmark = imageRdmCellItemmark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSettingFontsizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSettingFontsizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, not parent, so bind searches
    // the right tree.
    View root = inflater.inflate(R.layout.popup_setting_fontsize, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSettingFontsizeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    // Example: if button_rdm_rdsetting_aplus is absent, the amin button is found first, then the
    // break leaves id equal to R.id.button_rdm_rdsetting_aplus for the message below.
    missingId: {
      id = R.id.button_rdm_rdsetting_amin;
      Button buttonRdmRdsettingAmin = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdmRdsettingAmin == null) {
        break missingId;
      }

      id = R.id.button_rdm_rdsetting_aplus;
      Button buttonRdmRdsettingAplus = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdmRdsettingAplus == null) {
        break missingId;
      }

      id = R.id.image_rdm_cell_itemmark;
      ImageView imageRdmCellItemmark = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmCellItemmark == null) {
        break missingId;
      }

      // When reached through PopupSettingBinding, rootView is the OPT_FontSize child, so that
      // child must be a RelativeLayout or this cast throws.
      return new PopupSettingFontsizeBinding((RelativeLayout) rootView, buttonRdmRdsettingAmin,
          buttonRdmRdsettingAplus, imageRdmCellItemmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
