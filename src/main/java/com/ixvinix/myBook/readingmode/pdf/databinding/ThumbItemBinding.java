/*
 * Holds typed references to the default image, the image and the text view of a thumbnail item
 * whose root is a LinearLayout. Both inflate overloads funnel into bind. bind finds the three
 * children in a fixed order and throws on the first one that is missing.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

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

import com.ixvinix.myBook.readingmode.pdf.R;

public final class ThumbItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView defaultimage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ThumbItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView defaultimage,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.defaultimage = defaultimage;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout parameters here. With attachToParent true it
    // must be non-null, because the view is then added to it.
    View root = inflater.inflate(R.layout.thumb_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup, so the failure path after the block reports the exact
      // view that was not found. For example, it names text when defaultimage and image both
      // exist.
      id = R.id.defaultimage;
      ImageView defaultimage = ViewBindings.findChildViewById(rootView, id);
      if (defaultimage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ThumbItemBinding((LinearLayout) rootView, defaultimage, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
