/*
 * Holds typed references to the views of the activity_readium_test layout, so callers can reach
 * them without repeated id lookups. An instance comes from inflate or from bind. inflate builds
 * the view tree and hands its root to bind. bind finds each required view by id and passes all of
 * them to the private constructor. If any required view is absent, bind throws instead of
 * returning a partly filled object, so every public field of a returned instance is non-null. The
 * fields are final, so an instance keeps pointing at the same views for its whole life.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ixvinix.myBook.readingmode.epub.R;

/**
 * The constructor is private, so the only way to get an instance is through bind, and both inflate
 * overloads end in bind.
 */
public final class ActivityReadiumTestBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the given root to that class. getRoot hands this
   * exact object back.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottomButtonsContainer;

  @NonNull
  public final LinearLayout bottomControlBar;

  @NonNull
  public final FrameLayout bottomPanelContainer;

  @NonNull
  public final ImageButton btnBookmark;

  @NonNull
  public final ImageButton btnCollapse;

  @NonNull
  public final ImageButton btnDoublePage;

  @NonNull
  public final ImageButton btnFontSize;

  @NonNull
  public final ImageButton btnGuide;

  @NonNull
  public final ImageButton btnOutline;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnTtsDismiss;

  @NonNull
  public final ImageButton btnTtsNext;

  @NonNull
  public final ImageButton btnTtsPlayPause;

  @NonNull
  public final ImageButton btnTtsPrev;

  /**
   * Typed as TextView, unlike the ImageButton fields around it, so only TextView methods are
   * available on it. Any TextView subclass under this id is accepted, but a view that is not a
   * TextView makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextView btnTtsSpeed;

  @NonNull
  public final ImageButton btnTtsSubtitle;

  @NonNull
  public final View dividerBottomButtons;

  @NonNull
  public final FragmentContainerView fragmentBookEndContainer;

  @NonNull
  public final ImageView ivFlipDirectionGuide;

  @NonNull
  public final ImageView ivSpeak;

  @NonNull
  public final LinearLayout layoutBuyNow;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final SeekBar seekBarProgress;

  /**
   * Inflating a ViewStub removes it from its parent and puts the inflated layout in its place.
   * This final field still points at the stub afterwards, so code that needs the inflated guide
   * must use the view returned by the stub's inflate call.
   */
  @NonNull
  public final ViewStub stubUserGuide;

  @NonNull
  public final ScrollView svTtsUtterance;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout ttsBottomSheet;

  @NonNull
  public final LinearLayout ttsControllerBar;

  @NonNull
  public final View ttsDragHandle;

  @NonNull
  public final View ttsOverlay;

  @NonNull
  public final TextView tvBuyNow;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvTtsUtterance;

  /**
   * Only stores the references and checks nothing. It relies on bind having already confirmed that
   * each argument is non-null.
   */
  private ActivityReadiumTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout activityContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout bottomButtonsContainer, @NonNull LinearLayout bottomControlBar,
      @NonNull FrameLayout bottomPanelContainer, @NonNull ImageButton btnBookmark,
      @NonNull ImageButton btnCollapse, @NonNull ImageButton btnDoublePage,
      @NonNull ImageButton btnFontSize, @NonNull ImageButton btnGuide,
      @NonNull ImageButton btnOutline, @NonNull ImageButton btnSettings,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnTtsDismiss,
      @NonNull ImageButton btnTtsNext, @NonNull ImageButton btnTtsPlayPause,
      @NonNull ImageButton btnTtsPrev, @NonNull TextView btnTtsSpeed,
      @NonNull ImageButton btnTtsSubtitle, @NonNull View dividerBottomButtons,
      @NonNull FragmentContainerView fragmentBookEndContainer,
      @NonNull ImageView ivFlipDirectionGuide, @NonNull ImageView ivSpeak,
      @NonNull LinearLayout layoutBuyNow, @NonNull RelativeLayout progressContainer,
      @NonNull SeekBar seekBarProgress, @NonNull ViewStub stubUserGuide,
      @NonNull ScrollView svTtsUtterance, @NonNull MaterialToolbar toolbar,
      @NonNull FrameLayout ttsBottomSheet, @NonNull LinearLayout ttsControllerBar,
      @NonNull View ttsDragHandle, @NonNull View ttsOverlay, @NonNull TextView tvBuyNow,
      @NonNull TextView tvProgressText, @NonNull TextView tvTtsUtterance) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.appBarLayout = appBarLayout;
    this.bottomButtonsContainer = bottomButtonsContainer;
    this.bottomControlBar = bottomControlBar;
    this.bottomPanelContainer = bottomPanelContainer;
    this.btnBookmark = btnBookmark;
    this.btnCollapse = btnCollapse;
    this.btnDoublePage = btnDoublePage;
    this.btnFontSize = btnFontSize;
    this.btnGuide = btnGuide;
    this.btnOutline = btnOutline;
    this.btnSettings = btnSettings;
    this.btnShare = btnShare;
    this.btnTtsDismiss = btnTtsDismiss;
    this.btnTtsNext = btnTtsNext;
    this.btnTtsPlayPause = btnTtsPlayPause;
    this.btnTtsPrev = btnTtsPrev;
    this.btnTtsSpeed = btnTtsSpeed;
    this.btnTtsSubtitle = btnTtsSubtitle;
    this.dividerBottomButtons = dividerBottomButtons;
    this.fragmentBookEndContainer = fragmentBookEndContainer;
    this.ivFlipDirectionGuide = ivFlipDirectionGuide;
    this.ivSpeak = ivSpeak;
    this.layoutBuyNow = layoutBuyNow;
    this.progressContainer = progressContainer;
    this.seekBarProgress = seekBarProgress;
    this.stubUserGuide = stubUserGuide;
    this.svTtsUtterance = svTtsUtterance;
    this.toolbar = toolbar;
    this.ttsBottomSheet = ttsBottomSheet;
    this.ttsControllerBar = ttsControllerBar;
    this.ttsDragHandle = ttsDragHandle;
    this.ttsOverlay = ttsOverlay;
    this.tvBuyNow = tvBuyNow;
    this.tvProgressText = tvProgressText;
    this.tvTtsUtterance = tvTtsUtterance;
  }

  /**
   * Returns the same object on every call. The covariant CoordinatorLayout return type saves
   * callers a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout parameters declared on the layout's root cannot be resolved against a
   * parent, and the tree is left detached. The caller must put getRoot into a hierarchy itself.
   */
  @NonNull
  public static ActivityReadiumTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used only to build layout parameters during inflation. Attaching is
   * done separately through addView so that inflate returns the layout's own root, not the parent,
   * and bind receives that root. Precondition: parent must be non-null whenever attachToParent is
   * true, because addView is called on it.
   */
  @NonNull
  public static ActivityReadiumTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_readium_test, parent, false);
    // Example: inflate(inflater, container, true) appends the new CoordinatorLayout as the last
    // child of container before binding it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, including a tree inflated elsewhere, as long as every required id is found
   * under it and the root itself is a CoordinatorLayout. The checks run in the same order as the
   * fields are declared, and none of the lookups changes any view.
   */
  @NonNull
  public static ActivityReadiumTestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its id is reported below.
    int id;
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    missingId: {
      // Example: if the layout lacks only btn_guide, the nine lookups before it succeed, id is
      // left at R.id.btn_guide, and the message names that id. A second missing id further down
      // would not be reported in the same throw.
      id = R.id.activity_container;
      FrameLayout activityContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityContainer == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_buttons_container;
      LinearLayout bottomButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsContainer == null) {
        break missingId;
      }

      id = R.id.bottom_control_bar;
      LinearLayout bottomControlBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlBar == null) {
        break missingId;
      }

      id = R.id.bottom_panel_container;
      FrameLayout bottomPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanelContainer == null) {
        break missingId;
      }

      id = R.id.btn_bookmark;
      ImageButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btn_collapse;
      ImageButton btnCollapse = ViewBindings.findChildViewById(rootView, id);
      if (btnCollapse == null) {
        break missingId;
      }

      id = R.id.btn_double_page;
      ImageButton btnDoublePage = ViewBindings.findChildViewById(rootView, id);
      if (btnDoublePage == null) {
        break missingId;
      }

      id = R.id.btn_font_size;
      ImageButton btnFontSize = ViewBindings.findChildViewById(rootView, id);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.id.btn_guide;
      ImageButton btnGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnGuide == null) {
        break missingId;
      }

      id = R.id.btn_outline;
      ImageButton btnOutline = ViewBindings.findChildViewById(rootView, id);
      if (btnOutline == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_tts_dismiss;
      ImageButton btnTtsDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsDismiss == null) {
        break missingId;
      }

      id = R.id.btn_tts_next;
      ImageButton btnTtsNext = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsNext == null) {
        break missingId;
      }

      id = R.id.btn_tts_play_pause;
      ImageButton btnTtsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_tts_prev;
      ImageButton btnTtsPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsPrev == null) {
        break missingId;
      }

      // Looked up as a TextView, so a Button or another TextView subclass under this id also
      // matches.
      id = R.id.btn_tts_speed;
      TextView btnTtsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsSpeed == null) {
        break missingId;
      }

      id = R.id.btn_tts_subtitle;
      ImageButton btnTtsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (btnTtsSubtitle == null) {
        break missingId;
      }

      // This field and the two tts views further down are plain View, so any widget class under
      // these ids is accepted and no cast can fail for them.
      id = R.id.divider_bottom_buttons;
      View dividerBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottomButtons == null) {
        break missingId;
      }

      id = R.id.fragment_book_end_container;
      FragmentContainerView fragmentBookEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBookEndContainer == null) {
        break missingId;
      }

      id = R.id.iv_flip_direction_guide;
      ImageView ivFlipDirectionGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivFlipDirectionGuide == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      ImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.layoutBuyNow;
      LinearLayout layoutBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyNow == null) {
        break missingId;
      }

      id = R.id.progress_container;
      RelativeLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.seek_bar_progress;
      SeekBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekBarProgress == null) {
        break missingId;
      }

      // The stub is found here only while it has not been inflated. After its inflate call it is
      // gone from the tree, so binding the same root again fails at this id unless another view
      // now carries it.
      id = R.id.stub_user_guide;
      ViewStub stubUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (stubUserGuide == null) {
        break missingId;
      }

      id = R.id.sv_tts_utterance;
      ScrollView svTtsUtterance = ViewBindings.findChildViewById(rootView, id);
      if (svTtsUtterance == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tts_bottom_sheet;
      FrameLayout ttsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (ttsBottomSheet == null) {
        break missingId;
      }

      id = R.id.tts_controller_bar;
      LinearLayout ttsControllerBar = ViewBindings.findChildViewById(rootView, id);
      if (ttsControllerBar == null) {
        break missingId;
      }

      id = R.id.tts_drag_handle;
      View ttsDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (ttsDragHandle == null) {
        break missingId;
      }

      id = R.id.tts_overlay;
      View ttsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ttsOverlay == null) {
        break missingId;
      }

      id = R.id.tvBuyNow;
      TextView tvBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyNow == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_tts_utterance;
      TextView tvTtsUtterance = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsUtterance == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after every lookup has succeeded. A root of
      // another class therefore surfaces as ClassCastException, not as the missing-view error.
      return new ActivityReadiumTestBinding((CoordinatorLayout) rootView, activityContainer,
          appBarLayout, bottomButtonsContainer, bottomControlBar, bottomPanelContainer, btnBookmark,
          btnCollapse, btnDoublePage, btnFontSize, btnGuide, btnOutline, btnSettings, btnShare,
          btnTtsDismiss, btnTtsNext, btnTtsPlayPause, btnTtsPrev, btnTtsSpeed, btnTtsSubtitle,
          dividerBottomButtons, fragmentBookEndContainer, ivFlipDirectionGuide, ivSpeak,
          layoutBuyNow, progressContainer, seekBarProgress, stubUserGuide, svTtsUtterance, toolbar,
          ttsBottomSheet, ttsControllerBar, ttsDragHandle, ttsOverlay, tvBuyNow, tvProgressText,
          tvTtsUtterance);
    }
    // getResourceName turns the failed id into a full name of the form package:type/entry for the
    // message. It can itself throw Resources.NotFoundException if the id is not known to
    // rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Any absent required view surfaces as this same NullPointerException type, with only the
    // first missing id named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
