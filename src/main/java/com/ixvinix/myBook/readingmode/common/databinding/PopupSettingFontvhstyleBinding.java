/*
 * Binds the popup_setting_fontvhstyle layout, a RelativeLayout with two buttons and an ImageView;
 * PopupSettingBinding uses its bind for the OPT_VH child. inflate builds the tree and hands the
 * root to bind. bind finds button_rdm_rdsetting_h, then button_rdm_rdsetting_v, then
 * image_rdm_cell_itemmark_vh, and either returns all three with the root or throws.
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

public final class PopupSettingFontvhstyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRdmRdsettingH;

  @NonNull
  public final Button buttonRdmRdsettingV;

  @NonNull
  public final ImageView imageRdmCellItemmarkVh;

  private PopupSettingFontvhstyleBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonRdmRdsettingH, @NonNull Button buttonRdmRdsettingV,
      @NonNull ImageView imageRdmCellItemmarkVh) {
    this.rootView = rootView;
    this.buttonRdmRdsettingH = buttonRdmRdsettingH;
    this.buttonRdmRdsettingV = buttonRdmRdsettingV;
    this.imageRdmCellItemmarkVh = imageRdmCellItemmarkVh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSettingFontvhstyleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSettingFontvhstyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result as the inflated root; with true, LayoutInflater would return parent
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.popup_setting_fontvhstyle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSettingFontvhstyleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    // Only the id of the first absent child is reported. For example, if both buttons are absent,
    // id still holds R.id.button_rdm_rdsetting_h when the break exits.
    missingId: {
      id = R.id.button_rdm_rdsetting_h;
      Button buttonRdmRdsettingH = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdmRdsettingH == null) {
        break missingId;
      }

      id = R.id.button_rdm_rdsetting_v;
      Button buttonRdmRdsettingV = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdmRdsettingV == null) {
        break missingId;
      }

      id = R.id.image_rdm_cell_itemmark_vh;
      ImageView imageRdmCellItemmarkVh = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmCellItemmarkVh == null) {
        break missingId;
      }

      // The cast runs last, so a wrong root type surfaces as ClassCastException only after all
      // three children are found.
      return new PopupSettingFontvhstyleBinding((RelativeLayout) rootView, buttonRdmRdsettingH,
          buttonRdmRdsettingV, imageRdmCellItemmarkVh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
