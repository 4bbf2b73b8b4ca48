/*
 * Binds the download_mask_book_cover_view layout: a ConstraintLayout root holding a circular
 * progress view and a status image. bind looks up the two children by id. It exposes the root
 * twice, through getRoot and as layoutBookCoverViewDownload, so both refer to one object.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.ixvinix.myBook.core.R;

public final class DownloadMaskBookCoverViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgressView cpvDownloadProgress;

  @NonNull
  public final ImageView ivDownloadStatus;

  /**
   * Same instance as rootView, so changes made through this field, such as visibility, apply to
   * the whole mask.
   */
  @NonNull
  public final ConstraintLayout layoutBookCoverViewDownload;

  private DownloadMaskBookCoverViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressView cpvDownloadProgress, @NonNull ImageView ivDownloadStatus,
      @NonNull ConstraintLayout layoutBookCoverViewDownload) {
    this.rootView = rootView;
    this.cpvDownloadProgress = cpvDownloadProgress;
    this.ivDownloadStatus = ivDownloadStatus;
    this.layoutBookCoverViewDownload = layoutBookCoverViewDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadMaskBookCoverViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadMaskBookCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent so the root gets its layout params, then attached by hand.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.download_mask_book_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadMaskBookCoverViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cpvDownloadProgress;
      CircleProgressView cpvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpvDownloadProgress == null) {
        break missingId;
      }

      id = R.id.ivDownloadStatus;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is made for it. A root that is not a
      // ConstraintLayout throws ClassCastException here, after both children were found.
      ConstraintLayout layoutBookCoverViewDownload = (ConstraintLayout) rootView;

      return new DownloadMaskBookCoverViewBinding((ConstraintLayout) rootView, cpvDownloadProgress,
          ivDownloadStatus, layoutBookCoverViewDownload);
    }
    // If cpvDownloadProgress is missing, ivDownloadStatus is never searched, and id still holds
    // R.id.cpvDownloadProgress for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
