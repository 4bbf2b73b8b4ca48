/*
 * Binds a banner dialog layout: an image and two text views, with the RelativeLayout root exposed
 * both through getRoot and as layoutBg. inflate delegates to bind, which looks up three children
 * by id and throws a NullPointerException naming the first missing one.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class PushdialogBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageBanner;

  @NonNull
  public final RelativeLayout layoutBg;

  @NonNull
  public final TextView leave;

  @NonNull
  public final TextView view;

  private PushdialogBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageBanner, @NonNull RelativeLayout layoutBg, @NonNull TextView leave,
      @NonNull TextView view) {
    this.rootView = rootView;
    this.imageBanner = imageBanner;
    this.layoutBg = layoutBg;
    this.leave = leave;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushdialogBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushdialogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the banner's own root, which bind needs as
    // the container to search.
    View root = inflater.inflate(R.layout.pushdialog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushdialogBannerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.imageBanner;
      ImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      // layoutBg is the root cast, placed between lookups: a root of another type throws a
      // ClassCastException only after imageBanner is found, and before leave and view are checked.
      RelativeLayout layoutBg = (RelativeLayout) rootView;

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      // This is the last check. If only this child is missing, imageBanner and leave have passed
      // and the message names the view id.
      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PushdialogBannerBinding((RelativeLayout) rootView, imageBanner, layoutBg, leave,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
