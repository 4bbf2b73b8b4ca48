/*
 * Inflates the list_core_book_profile_toc layout, whose root is a RelativeLayout, and binds it
 * together with four named children: an image container, a thumbnail ImageView, an inner
 * RelativeLayout and a chapter-title TextView. bind looks up the children in order and throws a
 * NullPointerException naming the first one missing. The root is exposed twice, through getRoot
 * and through listCoreBookProfileTocContainer.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

public final class ListCoreBookProfileTocBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flCoreBookProfileTocImgContainer;

  @NonNull
  public final ImageView ivCoreBookProfileTocVideoThumbnail;

  /**
   * The same object as rootView. bind assigns it by casting the root rather than by a lookup, so
   * this step can't trigger the missing-view error.
   */
  @NonNull
  public final RelativeLayout listCoreBookProfileTocContainer;

  @NonNull
  public final RelativeLayout rlCoreBookProfileTocContainer;

  @NonNull
  public final TextView tvCoreBookProfileTocChapterTitle;

  private ListCoreBookProfileTocBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flCoreBookProfileTocImgContainer,
      @NonNull ImageView ivCoreBookProfileTocVideoThumbnail,
      @NonNull RelativeLayout listCoreBookProfileTocContainer,
      @NonNull RelativeLayout rlCoreBookProfileTocContainer,
      @NonNull TextView tvCoreBookProfileTocChapterTitle) {
    this.rootView = rootView;
    this.flCoreBookProfileTocImgContainer = flCoreBookProfileTocImgContainer;
    this.ivCoreBookProfileTocVideoThumbnail = ivCoreBookProfileTocVideoThumbnail;
    this.listCoreBookProfileTocContainer = listCoreBookProfileTocContainer;
    this.rlCoreBookProfileTocContainer = rlCoreBookProfileTocContainer;
    this.tvCoreBookProfileTocChapterTitle = tvCoreBookProfileTocChapterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCoreBookProfileTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCoreBookProfileTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand so that bind gets the
    // inflated root, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_core_book_profile_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCoreBookProfileTocBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    // Any null lookup breaks out with id still set to the failed id. Only a complete run reaches
    // the return inside the block.
    missingId: {
      id = R.id.fl_core_book_profile_toc_img_container;
      FrameLayout flCoreBookProfileTocImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (flCoreBookProfileTocImgContainer == null) {
        break missingId;
      }

      id = R.id.iv_core_book_profile_toc_video_thumbnail;
      ImageView ivCoreBookProfileTocVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivCoreBookProfileTocVideoThumbnail == null) {
        break missingId;
      }

      // This step has no lookup and no break. It fails with ClassCastException, not the
      // missing-view error, if the root is not a RelativeLayout.
      RelativeLayout listCoreBookProfileTocContainer = (RelativeLayout) rootView;

      id = R.id.rl_core_book_profile_toc_container;
      RelativeLayout rlCoreBookProfileTocContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlCoreBookProfileTocContainer == null) {
        break missingId;
      }

      id = R.id.tv_core_book_profile_toc_chapter_title;
      TextView tvCoreBookProfileTocChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCoreBookProfileTocChapterTitle == null) {
        break missingId;
      }

      // rootView and listCoreBookProfileTocContainer receive the same view here, so getRoot() and
      // that field return one object.
      return new ListCoreBookProfileTocBinding((RelativeLayout) rootView,
          flCoreBookProfileTocImgContainer, ivCoreBookProfileTocVideoThumbnail,
          listCoreBookProfileTocContainer, rlCoreBookProfileTocContainer,
          tvCoreBookProfileTocChapterTitle);
    }
    // The failed id becomes its package:type/entry resource name for the message. For example, a
    // missing chapter title reports the tv_core_book_profile_toc_chapter_title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
