/*
 * Binds the video block layout, whose LinearLayout root holds a YouTubeThumbnailView, an
 * InterceptTouchFrameLayout player frame, two ImageButtons, a SeekBar, a
 * ContentLoadingProgressBar, several TextViews and the RelativeLayout and LinearLayout containers
 * around them. Either inflate overload produces the layout and passes it to bind. bind resolves
 * fourteen child views, takes the root itself as a fifteenth field and builds the binding through
 * the private constructor. getRoot and llPdfVideoRoot return the same object.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.beldarex.gsiebook.lib.InterceptTouchFrameLayout;
import com.ixvinix.myBook.readingmode.pdf.R;

public final class TwmPdfVideoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView durationTime;

  /**
   * Refers to the same LinearLayout as rootView, because bind fills it from the root itself rather
   * than from a child lookup.
   */
  @NonNull
  public final LinearLayout llPdfVideoRoot;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final YouTubeThumbnailView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final RelativeLayout videoControlContainer;

  @NonNull
  public final LinearLayout videoDescriptionContainer;

  @NonNull
  public final ImageButton videoFullscreenBtn;

  @NonNull
  public final ContentLoadingProgressBar videoLoading;

  @NonNull
  public final ImageButton videoPlayPauseBtn;

  @NonNull
  public final TextView videoPlayTime;

  @NonNull
  public final InterceptTouchFrameLayout youtubePlayer;

  @NonNull
  public final RelativeLayout youtubePlayerContainer;

  private TwmPdfVideoViewBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView durationTime, @NonNull LinearLayout llPdfVideoRoot,
      @NonNull SeekBar seekBar, @NonNull YouTubeThumbnailView thumbnail, @NonNull TextView title,
      @NonNull RelativeLayout videoContainer, @NonNull RelativeLayout videoControlContainer,
      @NonNull LinearLayout videoDescriptionContainer, @NonNull ImageButton videoFullscreenBtn,
      @NonNull ContentLoadingProgressBar videoLoading, @NonNull ImageButton videoPlayPauseBtn,
      @NonNull TextView videoPlayTime, @NonNull InterceptTouchFrameLayout youtubePlayer,
      @NonNull RelativeLayout youtubePlayerContainer) {
    this.rootView = rootView;
    this.desc = desc;
    this.durationTime = durationTime;
    this.llPdfVideoRoot = llPdfVideoRoot;
    this.seekBar = seekBar;
    this.thumbnail = thumbnail;
    this.title = title;
    this.videoContainer = videoContainer;
    this.videoControlContainer = videoControlContainer;
    this.videoDescriptionContainer = videoDescriptionContainer;
    this.videoFullscreenBtn = videoFullscreenBtn;
    this.videoLoading = videoLoading;
    this.videoPlayPauseBtn = videoPlayPauseBtn;
    this.videoPlayTime = videoPlayTime;
    this.youtubePlayer = youtubePlayer;
    this.youtubePlayerContainer = youtubePlayerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwmPdfVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters declared on the root are not applied at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwmPdfVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the addView below does that. parent must therefore be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.twm_pdf_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwmPdfVideoViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit. At each break, id holds the id
    // of the view whose lookup just returned null.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.durationTime;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for, because findChildViewById looks
      // only among the root's descendants and would never match the root's own id. This step
      // cannot break. A root that is not a LinearLayout throws ClassCastException here, before the
      // remaining twelve lookups run.
      LinearLayout llPdfVideoRoot = (LinearLayout) rootView;

      // From here the checks resume in alphabetical order of id name. For example, if both seekBar
      // and youtube_player were missing, the message would name seekBar.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      YouTubeThumbnailView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_container;
      RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_control_container;
      RelativeLayout videoControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoControlContainer == null) {
        break missingId;
      }

      id = R.id.video_description_container;
      LinearLayout videoDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.video_fullscreen_btn;
      ImageButton videoFullscreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoFullscreenBtn == null) {
        break missingId;
      }

      id = R.id.video_loading;
      ContentLoadingProgressBar videoLoading = ViewBindings.findChildViewById(rootView, id);
      if (videoLoading == null) {
        break missingId;
      }

      id = R.id.video_play_pause_btn;
      ImageButton videoPlayPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayPauseBtn == null) {
        break missingId;
      }

      id = R.id.video_play_time;
      TextView videoPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayTime == null) {
        break missingId;
      }

      // The variable is typed InterceptTouchFrameLayout, so the element with this id must be that
      // class or a subclass. Any other type fails with ClassCastException, not with the
      // missing-view message.
      id = R.id.youtube_player;
      InterceptTouchFrameLayout youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      id = R.id.youtube_player_container;
      RelativeLayout youtubePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerContainer == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as llPdfVideoRoot. Both fields
      // therefore point at the same view.
      return new TwmPdfVideoViewBinding((LinearLayout) rootView, desc, durationTime,
          llPdfVideoRoot, seekBar, thumbnail, title, videoContainer, videoControlContainer,
          videoDescriptionContainer, videoFullscreenBtn, videoLoading, videoPlayPauseBtn,
          videoPlayTime, youtubePlayer, youtubePlayerContainer);
    }
    // Converts the failing id into its package-qualified resource name. The resulting
    // NullPointerException message identifies which required view the supplied layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
