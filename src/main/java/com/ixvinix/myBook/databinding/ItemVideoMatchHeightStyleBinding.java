/*
 * Wraps the item_video_match_height_style layout: a MaterialCardView root with one VideoView
 * child. Both inflate methods inflate detached, optionally attach the result to parent, and then
 * call bind. bind finds the video view by its ID and throws a NullPointerException naming that ID
 * when it is absent.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.VideoView;

public final class ItemVideoMatchHeightStyleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so bind is the only way to build an instance, and it passes only a video view that it
   * has already found.
   */
  private ItemVideoMatchHeightStyleBinding(@NonNull MaterialCardView rootView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoMatchHeightStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoMatchHeightStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached. parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_video_match_height_style, parent, false);
    // When attaching, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoMatchHeightStyleBinding bind(@NonNull View rootView) {
    // A missing required child is reported by its ID.
    int id;
    missingId: {
      id = R.id.videoView;
      // Looks for the videoView ID among the root's descendants.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // MaterialCardView.
      return new ItemVideoMatchHeightStyleBinding((MaterialCardView) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
