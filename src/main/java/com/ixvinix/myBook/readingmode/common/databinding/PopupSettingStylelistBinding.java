/*
 * Binds the popup_setting_stylelist layout, a RelativeLayout holding a TextView title and three
 * buttons. It is the binding that PopupSettingBinding builds for its OPT_LIST child. inflate
 * creates the tree and passes its root to bind, which finds the four children in declared order
 * and returns them with the root, or throws naming the first one absent.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupSettingStylelistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView, so the view with id image_rdm_styletitle must be a TextView or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView imageRdmStyletitle;

  /**
   * The three style buttons are separate fields, each found by its own id; bind fills them in
   * style1, style2, style3 order.
   */
  @NonNull
  public final Button imageRdmThemeStyle1;

  @NonNull
  public final Button imageRdmThemeStyle2;

  @NonNull
  public final Button imageRdmThemeStyle3;

  private PopupSettingStylelistBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView imageRdmStyletitle, @NonNull Button imageRdmThemeStyle1,
      @NonNull Button imageRdmThemeStyle2, @NonNull Button imageRdmThemeStyle3) {
    this.rootView = rootView;
    this.imageRdmStyletitle = imageRdmStyletitle;
    this.imageRdmThemeStyle1 = imageRdmThemeStyle1;
    this.imageRdmThemeStyle2 = imageRdmThemeStyle2;
    this.imageRdmThemeStyle3 = imageRdmThemeStyle3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSettingStylelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSettingStylelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root itself, which is what bind expects; parent, if
    // any, only provides layout params.
    View root = inflater.inflate(R.layout.popup_setting_stylelist, parent, false);
    if (attachToParent) {
      // parent must be non-null here, as it is dereferenced without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSettingStylelistBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    // Example: if only image_rdm_theme_style3 is missing, the first three lookups succeed and the
    // break leaves id equal to R.id.image_rdm_theme_style3.
    missingId: {
      id = R.id.image_rdm_styletitle;
      TextView imageRdmStyletitle = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmStyletitle == null) {
        break missingId;
      }

      id = R.id.image_rdm_theme_style1;
      Button imageRdmThemeStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmThemeStyle1 == null) {
        break missingId;
      }

      id = R.id.image_rdm_theme_style2;
      Button imageRdmThemeStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmThemeStyle2 == null) {
        break missingId;
      }

      id = R.id.image_rdm_theme_style3;
      Button imageRdmThemeStyle3 = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmThemeStyle3 == null) {
        break missingId;
      }

      return new PopupSettingStylelistBinding((RelativeLayout) rootView, imageRdmStyletitle,
          imageRdmThemeStyle1, imageRdmThemeStyle2, imageRdmThemeStyle3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
