/*
 * Holds typed references into popup_adob_setting_stylelist, a RelativeLayout with three Spinners
 * and a TextView. Besides the usual inflate path, PopupAdobSettingLayoutBinding also binds it by
 * passing in the view found under R.id.OPT_LIST, so this bind also serves included copies of the
 * layout. bind returns only once all four ids resolve; otherwise it throws with the name of the
 * first missing one.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupAdobSettingStylelistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the three Spinner fields is typed from its view class, so callers get Spinner methods
   * without casting.
   */
  @NonNull
  public final Spinner imageRdmAdobClose;

  @NonNull
  public final Spinner imageRdmAdobSpeed;

  @NonNull
  public final Spinner imageRdmAdobTime;

  @NonNull
  public final TextView imageRdmStyletitle;

  private PopupAdobSettingStylelistBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner imageRdmAdobClose, @NonNull Spinner imageRdmAdobSpeed,
      @NonNull Spinner imageRdmAdobTime, @NonNull TextView imageRdmStyletitle) {
    this.rootView = rootView;
    this.imageRdmAdobClose = imageRdmAdobClose;
    this.imageRdmAdobSpeed = imageRdmAdobSpeed;
    this.imageRdmAdobTime = imageRdmAdobTime;
    this.imageRdmStyletitle = imageRdmStyletitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdobSettingStylelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdobSettingStylelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs LayoutParams; attachment happens through addView when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_adob_setting_stylelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdobSettingStylelistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order is close, speed, time, then the title, and the first one absent is the id
    // reported.
    missingId: {
      id = R.id.image_rdm_adob_close;
      Spinner imageRdmAdobClose = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmAdobClose == null) {
        break missingId;
      }

      id = R.id.image_rdm_adob_speed;
      Spinner imageRdmAdobSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmAdobSpeed == null) {
        break missingId;
      }

      id = R.id.image_rdm_adob_time;
      Spinner imageRdmAdobTime = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmAdobTime == null) {
        break missingId;
      }

      id = R.id.image_rdm_styletitle;
      TextView imageRdmStyletitle = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmStyletitle == null) {
        break missingId;
      }

      // When reached through PopupAdobSettingLayoutBinding, the included root must also be a
      // RelativeLayout, or this cast throws ClassCastException.
      return new PopupAdobSettingStylelistBinding((RelativeLayout) rootView, imageRdmAdobClose,
          imageRdmAdobSpeed, imageRdmAdobTime, imageRdmStyletitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
