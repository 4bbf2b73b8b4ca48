/*
 * Wraps the rotating video profile layout, giving typed access to its YouTube player view,
 * containers, related-video list, buy button, texts, toolbar, scroll view and mask views. inflate
 * creates the view tree and passes it to bind, which checks each required child by id in a fixed
 * order and calls the private constructor only when all are present; otherwise it throws naming
 * the first missing id. The root itself is exposed twice, through getRoot and the
 * rlVideoProfileRoot field. Fields are final, so a binding keeps the views resolved at bind time.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

public final class ActivityVideoProfileRotateBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the passed view to ConstraintLayout, so a different root
   * type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YouTubePlayerView alternativeYoutubeView;

  @NonNull
  public final ConstraintLayout clProfileContainer;

  @NonNull
  public final ConstraintLayout clVideoContainer;

  @NonNull
  public final ConstraintLayout clVideoProfile;

  @NonNull
  public final FrameLayout flPlayerContainer;

  /**
   * A constraint Group, which is not a container: the constraint layout uses it to apply
   * visibility and similar settings to the views it references all at once.
   */
  @NonNull
  public final Group layoutAppRelationVideo;

  @NonNull
  public final AppCompatButton layoutBuyNow;

  @NonNull
  public final ConstraintLayout layoutProfileTitle;

  /**
   * Same object as rootView; it is taken from the root rather than searched for, so it never
   * triggers the missing-id path.
   */
  @NonNull
  public final ConstraintLayout rlVideoProfileRoot;

  @NonNull
  public final RecyclerView rvRelatedVideo;

  @NonNull
  public final ScrollView slVideoProfile;

  @NonNull
  public final AppCompatTextView textAppVideoProfileDescription;

  @NonNull
  public final TextView textAppVideoProfileTitle;

  @NonNull
  public final MomoBookToolBar toolbarVideoProfile;

  @NonNull
  public final TextView tvRelationVideo;

  @NonNull
  public final TextView tvVideoMask;

  @NonNull
  public final View vBottomMask;

  @NonNull
  public final View vMask;

  /**
   * Callable only from bind, after every looked-up argument has been checked against null.
   */
  private ActivityVideoProfileRotateBinding(@NonNull ConstraintLayout rootView,
      @NonNull YouTubePlayerView alternativeYoutubeView,
      @NonNull ConstraintLayout clProfileContainer,
      @NonNull ConstraintLayout clVideoContainer, @NonNull ConstraintLayout clVideoProfile,
      @NonNull FrameLayout flPlayerContainer, @NonNull Group layoutAppRelationVideo,
      @NonNull AppCompatButton layoutBuyNow, @NonNull ConstraintLayout layoutProfileTitle,
      @NonNull ConstraintLayout rlVideoProfileRoot, @NonNull RecyclerView rvRelatedVideo,
      @NonNull ScrollView slVideoProfile,
      @NonNull AppCompatTextView textAppVideoProfileDescription,
      @NonNull TextView textAppVideoProfileTitle, @NonNull MomoBookToolBar toolbarVideoProfile,
      @NonNull TextView tvRelationVideo, @NonNull TextView tvVideoMask, @NonNull View vBottomMask,
      @NonNull View vMask) {
    this.rootView = rootView;
    this.alternativeYoutubeView = alternativeYoutubeView;
    this.clProfileContainer = clProfileContainer;
    this.clVideoContainer = clVideoContainer;
    this.clVideoProfile = clVideoProfile;
    this.flPlayerContainer = flPlayerContainer;
    this.layoutAppRelationVideo = layoutAppRelationVideo;
    this.layoutBuyNow = layoutBuyNow;
    this.layoutProfileTitle = layoutProfileTitle;
    this.rlVideoProfileRoot = rlVideoProfileRoot;
    this.rvRelatedVideo = rvRelatedVideo;
    this.slVideoProfile = slVideoProfile;
    this.textAppVideoProfileDescription = textAppVideoProfileDescription;
    this.textAppVideoProfileTitle = textAppVideoProfileTitle;
    this.toolbarVideoProfile = toolbarVideoProfile;
    this.tvRelationVideo = tvRelationVideo;
    this.tvVideoMask = tvVideoMask;
    this.vBottomMask = vBottomMask;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoProfileRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoProfileRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the parent's layout params without attaching; the
    // attach happens below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_video_profile_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoProfileRotateBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the id is stored in id, so if a lookup returns null the break leaves id
    // holding that view's id; for example, a layout lacking only v_mask passes sixteen checks and
    // fails on the seventeenth.
    missingId: {
      id = R.id.alternative_youtube_view;
      YouTubePlayerView alternativeYoutubeView = ViewBindings.findChildViewById(rootView, id);
      if (alternativeYoutubeView == null) {
        break missingId;
      }

      id = R.id.clProfileContainer;
      ConstraintLayout clProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (clProfileContainer == null) {
        break missingId;
      }

      id = R.id.clVideoContainer;
      ConstraintLayout clVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (clVideoContainer == null) {
        break missingId;
      }

      id = R.id.cl_video_profile;
      ConstraintLayout clVideoProfile = ViewBindings.findChildViewById(rootView, id);
      if (clVideoProfile == null) {
        break missingId;
      }

      id = R.id.flPlayerContainer;
      FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      id = R.id.layout_app_relation_video;
      Group layoutAppRelationVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppRelationVideo == null) {
        break missingId;
      }

      id = R.id.layoutBuyNow;
      AppCompatButton layoutBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyNow == null) {
        break missingId;
      }

      id = R.id.layoutProfileTitle;
      ConstraintLayout layoutProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileTitle == null) {
        break missingId;
      }

      // Cast from the root rather than searched by id; id is left unchanged here, and the next
      // lookup sets it again before any break can happen.
      ConstraintLayout rlVideoProfileRoot = (ConstraintLayout) rootView;

      id = R.id.rvRelatedVideo;
      RecyclerView rvRelatedVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedVideo == null) {
        break missingId;
      }

      id = R.id.sl_video_profile;
      ScrollView slVideoProfile = ViewBindings.findChildViewById(rootView, id);
      if (slVideoProfile == null) {
        break missingId;
      }

      id = R.id.text_app_video_profile_description;
      AppCompatTextView textAppVideoProfileDescription = ViewBindings.findChildViewById(rootView, id);
      if (textAppVideoProfileDescription == null) {
        break missingId;
      }

      id = R.id.text_app_video_profile_title;
      TextView textAppVideoProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAppVideoProfileTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_video_profile;
      // The toolbar is an app-specific view class, so the view with this id must be of that class
      // or the assignment from the generic lookup throws ClassCastException.
      MomoBookToolBar toolbarVideoProfile = ViewBindings.findChildViewById(rootView, id);
      if (toolbarVideoProfile == null) {
        break missingId;
      }

      id = R.id.tvRelationVideo;
      TextView tvRelationVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationVideo == null) {
        break missingId;
      }

      id = R.id.tvVideoMask;
      TextView tvVideoMask = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMask == null) {
        break missingId;
      }

      id = R.id.v_bottom_mask;
      View vBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (vBottomMask == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // rootView is passed both as the root and as rlVideoProfileRoot, so both fields refer to the
      // same layout.
      return new ActivityVideoProfileRotateBinding((ConstraintLayout) rootView,
          alternativeYoutubeView, clProfileContainer, clVideoContainer, clVideoProfile,
          flPlayerContainer, layoutAppRelationVideo, layoutBuyNow, layoutProfileTitle,
          rlVideoProfileRoot, rvRelatedVideo, slVideoProfile, textAppVideoProfileDescription,
          textAppVideoProfileTitle, toolbarVideoProfile, tvRelationVideo, tvVideoMask, vBottomMask,
          vMask);
    }
    // Only reached by a break; getResourceName converts the stored numeric id into its full
    // resource name, which is appended to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
