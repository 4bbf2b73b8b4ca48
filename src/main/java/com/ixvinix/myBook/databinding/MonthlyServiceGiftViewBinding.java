/*
 * Binds a card layout for a monthly service option: an image, a mask layout, a check box, a title,
 * a subscribed label and the relative layouts that hold them, all under a CardView root. Every
 * entry point ends in bind. bind exposes the root under a second field, looks up seven children in
 * field order, and either returns the binding or throws a NullPointerException naming the first
 * missing id. The class keeps references only and sets no state on the views.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class MonthlyServiceGiftViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup, so getRoot() and
   * this field return one CardView.
   */
  @NonNull
  public final CardView cardViewMonthlyServicePreferViewRoot;

  @NonNull
  public final CheckBox checkBoxMonthlyServicePreferView;

  @NonNull
  public final ImageView imgMonthlyServiceView;

  /**
   * If the layout's view type for this id changes, this field's type must change with it, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RelativeLayout maskMonthlyServiceView;

  @NonNull
  public final RelativeLayout relativeLayoutMonthlyServicePreferView;

  @NonNull
  public final RelativeLayout relativeLayoutMonthlyServiceStack;

  @NonNull
  public final TextView tvMonthlyServiceIsSubscribed;

  @NonNull
  public final TextView tvMonthlyServicePreferTitle;

  private MonthlyServiceGiftViewBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewMonthlyServicePreferViewRoot,
      @NonNull CheckBox checkBoxMonthlyServicePreferView, @NonNull ImageView imgMonthlyServiceView,
      @NonNull RelativeLayout maskMonthlyServiceView,
      @NonNull RelativeLayout relativeLayoutMonthlyServicePreferView,
      @NonNull RelativeLayout relativeLayoutMonthlyServiceStack,
      @NonNull TextView tvMonthlyServiceIsSubscribed,
      @NonNull TextView tvMonthlyServicePreferTitle) {
    this.rootView = rootView;
    this.cardViewMonthlyServicePreferViewRoot = cardViewMonthlyServicePreferViewRoot;
    this.checkBoxMonthlyServicePreferView = checkBoxMonthlyServicePreferView;
    this.imgMonthlyServiceView = imgMonthlyServiceView;
    this.maskMonthlyServiceView = maskMonthlyServiceView;
    this.relativeLayoutMonthlyServicePreferView = relativeLayoutMonthlyServicePreferView;
    this.relativeLayoutMonthlyServiceStack = relativeLayoutMonthlyServiceStack;
    this.tvMonthlyServiceIsSubscribed = tvMonthlyServiceIsSubscribed;
    this.tvMonthlyServicePreferTitle = tvMonthlyServicePreferTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthlyServiceGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthlyServiceGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent lends layout params to the inflated card but is not attached to yet, so
    // the returned root is the CardView itself.
    View root = inflater.inflate(R.layout.monthly_service_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyServiceGiftViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a layout whose root is not a CardView fails with a
      // ClassCastException ahead of any missing-view check.
      CardView cardViewMonthlyServicePreferViewRoot = (CardView) rootView;

      id = R.id.check_box_monthly_service_prefer_view;
      CheckBox checkBoxMonthlyServicePreferView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxMonthlyServicePreferView == null) {
        break missingId;
      }

      id = R.id.img_monthly_service_view;
      ImageView imgMonthlyServiceView = ViewBindings.findChildViewById(rootView, id);
      if (imgMonthlyServiceView == null) {
        break missingId;
      }

      id = R.id.mask_monthly_service_view;
      RelativeLayout maskMonthlyServiceView = ViewBindings.findChildViewById(rootView, id);
      if (maskMonthlyServiceView == null) {
        break missingId;
      }

      // Three RelativeLayout lookups run back to back, and the reported id tells which one is
      // absent. If only relative_layout_monthly_service_stack is missing, the prefer-view layout
      // passes and the message names the stack.
      id = R.id.relative_layout_monthly_service_prefer_view;
      RelativeLayout relativeLayoutMonthlyServicePreferView = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMonthlyServicePreferView == null) {
        break missingId;
      }

      id = R.id.relative_layout_monthly_service_stack;
      RelativeLayout relativeLayoutMonthlyServiceStack = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMonthlyServiceStack == null) {
        break missingId;
      }

      id = R.id.tv_monthly_service_is_subscribed;
      TextView tvMonthlyServiceIsSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyServiceIsSubscribed == null) {
        break missingId;
      }

      id = R.id.tv_monthly_service_prefer_title;
      TextView tvMonthlyServicePreferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyServicePreferTitle == null) {
        break missingId;
      }

      // The root is passed both as rootView and as cardViewMonthlyServicePreferViewRoot. The other
      // seven arguments follow field order, and three of them share the RelativeLayout type, so a
      // swap among those would compile unnoticed.
      return new MonthlyServiceGiftViewBinding((CardView) rootView,
          cardViewMonthlyServicePreferViewRoot, checkBoxMonthlyServicePreferView,
          imgMonthlyServiceView, maskMonthlyServiceView, relativeLayoutMonthlyServicePreferView,
          relativeLayoutMonthlyServiceStack, tvMonthlyServiceIsSubscribed,
          tvMonthlyServicePreferTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
