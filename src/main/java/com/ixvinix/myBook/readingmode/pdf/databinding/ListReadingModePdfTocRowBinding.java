/*
 * Wraps one inflated table-of-contents row and exposes its image container, video thumbnail image,
 * text container and text view as typed fields. Both inflate overloads end in bind, which also
 * accepts a row view that already exists. bind looks up every required child once and throws on
 * the first one that is absent. The fields are final and set only by the private constructor, so a
 * binding keeps pointing at the same views for its whole life.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.pdf.R;

public final class ListReadingModePdfTocRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flReadingModePdfTocImgContainer;

  @NonNull
  public final ImageView ivReadingModePdfTocVideoThumbnail;

  @NonNull
  public final LinearLayout llReadingModePdfTocContainer;

  @NonNull
  public final TextView tvReadingModePdfTocText;

  private ListReadingModePdfTocRowBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flReadingModePdfTocImgContainer,
      @NonNull ImageView ivReadingModePdfTocVideoThumbnail,
      @NonNull LinearLayout llReadingModePdfTocContainer,
      @NonNull TextView tvReadingModePdfTocText) {
    this.rootView = rootView;
    this.flReadingModePdfTocImgContainer = flReadingModePdfTocImgContainer;
    this.ivReadingModePdfTocVideoThumbnail = ivReadingModePdfTocVideoThumbnail;
    this.llReadingModePdfTocContainer = llReadingModePdfTocContainer;
    this.tvReadingModePdfTocText = tvReadingModePdfTocText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReadingModePdfTocRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a parent, so any layout_
    // attributes on the root take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReadingModePdfTocRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters and the addView
    // below does the attaching. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_reading_mode_pdf_toc_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReadingModePdfTocRowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view in check order. For example, if only the text view is absent, the three earlier checks
    // pass and the message names tv_reading_mode_pdf_toc_text.
    missingId: {
      id = R.id.fl_reading_mode_pdf_toc_img_container;
      FrameLayout flReadingModePdfTocImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReadingModePdfTocImgContainer == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_toc_video_thumbnail;
      ImageView ivReadingModePdfTocVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfTocVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_toc_container;
      LinearLayout llReadingModePdfTocContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfTocContainer == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_pdf_toc_text;
      TextView tvReadingModePdfTocText = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfTocText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found, so a root of
      // another type throws ClassCastException here.
      return new ListReadingModePdfTocRowBinding((RelativeLayout) rootView,
          flReadingModePdfTocImgContainer, ivReadingModePdfTocVideoThumbnail,
          llReadingModePdfTocContainer, tvReadingModePdfTocText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
