/*
 * Binds the fragment_youtube_player layout to typed references: a play image, a progress
 * container, a seek bar, and two text views for the current time and the total time. Callers
 * either use one of the two inflate methods, which both end in bind, or pass an already inflated
 * view straight to bind. bind resolves every child before it calls the private constructor. So any
 * binding that is returned holds five non-null child references plus the root.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class FragmentYoutubePlayerBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns. bind casts it to LinearLayout, so the layout
   * must keep that type at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAppPlay;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final SeekBar seekBarAppVideoProfileRotate;

  @NonNull
  public final TextView textAppCurrentTime;

  @NonNull
  public final TextView textAppDurationTime;

  /**
   * Private, so bind is the only way to build an instance, and it passes only references that it
   * has already checked.
   */
  private FragmentYoutubePlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageAppPlay, @NonNull RelativeLayout progressLayout,
      @NonNull SeekBar seekBarAppVideoProfileRotate, @NonNull TextView textAppCurrentTime,
      @NonNull TextView textAppDurationTime) {
    this.rootView = rootView;
    this.imageAppPlay = imageAppPlay;
    this.progressLayout = progressLayout;
    this.seekBarAppVideoProfileRotate = seekBarAppVideoProfileRotate;
    this.textAppCurrentTime = textAppCurrentTime;
    this.textAppDurationTime = textAppDurationTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so the view is bound before it is added. parent is still
    // passed so the inflater can build layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_youtube_player, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYoutubePlayerBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id holding the resource that was not found. The code after the block turns
    // that id into a readable name.
    missingId: {
      id = R.id.image_app_play;
      ImageView imageAppPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageAppPlay == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.seekBar_app_video_profile_rotate;
      SeekBar seekBarAppVideoProfileRotate = ViewBindings.findChildViewById(rootView, id);
      if (seekBarAppVideoProfileRotate == null) {
        break missingId;
      }

      id = R.id.text_app_currentTime;
      TextView textAppCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textAppCurrentTime == null) {
        break missingId;
      }

      id = R.id.text_app_durationTime;
      TextView textAppDurationTime = ViewBindings.findChildViewById(rootView, id);
      if (textAppDurationTime == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds. If the root is not a LinearLayout, this
      // throws ClassCastException.
      return new FragmentYoutubePlayerBinding((LinearLayout) rootView, imageAppPlay, progressLayout,
          seekBarAppVideoProfileRotate, textAppCurrentTime, textAppDurationTime);
    }
    // getResourceName gives the full package:type/entry form of the ID for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
