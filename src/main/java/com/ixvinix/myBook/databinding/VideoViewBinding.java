/*
 * Binds the video_view layout, whose children are inflated straight into a parent the caller
 * supplies, so the binding's root is that parent itself. bind looks up five children by id in a
 * fixed order: two images, two sticker texts, then a StaticTextView title. It stops at the first
 * one not found and throws an exception that names that id. Only an attaching inflate is offered,
 * because the layout has no root of its own to return.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.view.StaticTextView;

public final class VideoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cardViewVideoImage;

  @NonNull
  public final ImageView ivVideoViewBg;

  @NonNull
  public final TextView textAppVideoViewStickerLatest;

  @NonNull
  public final TextView textAppVideoViewStickerVideo;

  @NonNull
  public final StaticTextView tvVideoViewTitle;

  private VideoViewBinding(@NonNull View rootView, @NonNull ImageView cardViewVideoImage,
      @NonNull ImageView ivVideoViewBg, @NonNull TextView textAppVideoViewStickerLatest,
      @NonNull TextView textAppVideoViewStickerVideo, @NonNull StaticTextView tvVideoViewTitle) {
    this.rootView = rootView;
    this.cardViewVideoImage = cardViewVideoImage;
    this.ivVideoViewBg = ivVideoViewBg;
    this.textAppVideoViewStickerLatest = textAppVideoViewStickerLatest;
    this.textAppVideoViewStickerVideo = textAppVideoViewStickerVideo;
    this.tvVideoViewTitle = tvVideoViewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required, since the children have nowhere else to go; a null parent fails here
    // instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's children directly to the
    // parent.
    inflater.inflate(R.layout.video_view, parent);
    // bind receives the parent, so getRoot returns the caller's ViewGroup, not a new view.
    return bind(parent);
  }

  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_view_video_image;
      ImageView cardViewVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVideoImage == null) {
        break missingId;
      }

      id = R.id.iv_video_view_bg;
      ImageView ivVideoViewBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoViewBg == null) {
        break missingId;
      }

      id = R.id.text_app_video_view_sticker_latest;
      TextView textAppVideoViewStickerLatest = ViewBindings.findChildViewById(rootView, id);
      if (textAppVideoViewStickerLatest == null) {
        break missingId;
      }

      id = R.id.text_app_video_view_sticker_video;
      TextView textAppVideoViewStickerVideo = ViewBindings.findChildViewById(rootView, id);
      if (textAppVideoViewStickerVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_view_title;
      StaticTextView tvVideoViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoViewTitle == null) {
        break missingId;
      }

      // rootView is stored without a cast because the root here can be any View.
      return new VideoViewBinding(rootView, cardViewVideoImage, ivVideoViewBg,
          textAppVideoViewStickerLatest, textAppVideoViewStickerVideo, tvVideoViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
