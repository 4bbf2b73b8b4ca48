/*
 * Wraps the big-picture notification layout, pairing an ImageView and a TextView with their
 * LinearLayout root. inflate builds layout_notification_big_picture and hands the root to bind, or
 * bind is given an existing view directly. bind resolves big_picture and then title, and throws a
 * NullPointerException naming the first ID it cannot find, so a returned object always has both
 * views.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class LayoutNotificationBigPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bigPicture;

  @NonNull
  public final TextView title;

  private LayoutNotificationBigPictureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bigPicture, @NonNull TextView title) {
    this.rootView = rootView;
    this.bigPicture = bigPicture;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationBigPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationBigPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is added to it afterwards when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_notification_big_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationBigPictureBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    missingId: {
      id = R.id.big_picture;
      ImageView bigPicture = ViewBindings.findChildViewById(rootView, id);
      if (bigPicture == null) {
        break missingId;
      }

      // This lookup runs only once big_picture has been found. A layout missing both views
      // therefore reports big_picture.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutNotificationBigPictureBinding((LinearLayout) rootView, bigPicture, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
