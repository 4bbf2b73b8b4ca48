/*
 * Gives calling code typed, non-null references to the views in the activity_twm_pdf_viewer layout
 * that carry IDs, so each is found once instead of on every use. The path runs from inflate, which
 * builds the view tree from that layout resource, into bind. bind looks up each required child by
 * resource ID in a fixed order, then either hands them all to the private constructor or throws on
 * the first ID it cannot find. The root must be a DrawerLayout: bind casts it both for the root
 * field and for drawerLayoutReadingModePdf, so those two fields hold the same object. The view
 * with ID toolbar is wrapped in its own ToolbarReadingModeCommonBinding rather than stored as a
 * raw view, and every field is final, so a binding never changes after bind returns.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.common.ui.customview.StoppableViewPager;
import com.ixvinix.myBook.readingmode.common.databinding.ToolbarReadingModeCommonBinding;
import com.ixvinix.myBook.readingmode.pdf.R;
import com.ixvinix.myBook.readingmode.pdf.ui.PDFTextModeWebView;

import io.codetail.widget.RevealFrameLayout;

/**
 * Implements ViewBinding, whose one required method is getRoot. Instances come only from the
 * static inflate and bind methods, because the constructor is private.
 */
public final class ActivityTwmPdfViewerBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is private, so callers reach it only through
   * that method, though drawerLayoutReadingModePdf exposes the very same DrawerLayout publicly.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper view that positions other views from the edges of the
   * views it references; it draws no content of its own. Holding it lets code change its
   * referenced views or direction at run time.
   */
  @NonNull
  public final Barrier barrierEpubReaderFunctionLayout;

  /**
   * Declared as ImageButton while most icons here are ImageView, so bind only accepts a view of
   * that class or a subclass at this ID.
   */
  @NonNull
  public final ImageButton buttonUserguideCancel;

  @NonNull
  public final CardView cardviewReadingModePdfSettings;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Not found by ID. bind casts rootView itself into this field, so it is identical to rootView
   * and to what getRoot() returns; a change made through one is seen through the other.
   */
  @NonNull
  public final DrawerLayout drawerLayoutReadingModePdf;

  @NonNull
  public final RelativeLayout firstpage;

  /**
   * A FragmentContainerView only accepts child views that belong to fragments, so fill it through
   * a FragmentManager transaction rather than addView.
   */
  @NonNull
  public final FragmentContainerView flReadingModePdfDrawerContainer;

  /**
   * A platform Gallery widget shows items from an Adapter, so it stays empty until one is set with
   * setAdapter.
   */
  @NonNull
  public final Gallery galleryReadingModePdfPageThumb;

  /**
   * A ConstraintLayout Guideline has no drawn content and acts as an anchor. Moving it, for
   * example with setGuidePercent, moves the views constrained to it.
   */
  @NonNull
  public final Guideline guideLineReadingModePdfPanelView;

  @NonNull
  public final ImageView imageSpeechFast;

  @NonNull
  public final ImageView imageSpeechNormal;

  @NonNull
  public final ImageView imageSpeechSlow;

  @NonNull
  public final ImageView ivFirstPage;

  @NonNull
  public final ImageView ivReadingModePdfAnnotation;

  @NonNull
  public final ImageView ivReadingModePdfArrow;

  @NonNull
  public final ImageView ivReadingModePdfBookmark;

  @NonNull
  public final ImageView ivReadingModePdfFlipDirectionGuide;

  /**
   * Typed AppCompatImageView, unlike its ImageView neighbours. The inflated view at this ID must
   * be an AppCompatImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivReadingModePdfFlipLeft;

  @NonNull
  public final ImageView ivReadingModePdfFlipLtr;

  /**
   * Carries the same type requirement as ivReadingModePdfFlipLeft: it must be an
   * AppCompatImageView or a subclass.
   */
  @NonNull
  public final AppCompatImageView ivReadingModePdfFlipRight;

  @NonNull
  public final ImageView ivReadingModePdfFlipRtl;

  @NonNull
  public final ImageView ivReadingModePdfGuide;

  @NonNull
  public final ImageView ivReadingModePdfLargeFontSize;

  @NonNull
  public final ImageView ivReadingModePdfLockScreen;

  @NonNull
  public final ImageView ivReadingModePdfPagineMode;

  @NonNull
  public final ImageView ivReadingModePdfSettings;

  @NonNull
  public final ImageView ivReadingModePdfShare;

  @NonNull
  public final ImageView ivReadingModePdfShareVideo;

  @NonNull
  public final ImageView ivReadingModePdfSmallFontSize;

  @NonNull
  public final ImageView ivReadingModePdfSpeak;

  @NonNull
  public final ImageView ivReadingModePdfTextMode;

  @NonNull
  public final ImageView ivReadingModePdfTextModeSettings;

  @NonNull
  public final ImageView ivReadingModePdfThemeBlack;

  @NonNull
  public final ImageView ivReadingModePdfThemeBrown;

  @NonNull
  public final ImageView ivReadingModePdfThemeDefault;

  @NonNull
  public final ImageView ivReadingModePdfToc;

  @NonNull
  public final ImageView ivReadingModePdfUnlockScreen;

  @NonNull
  public final RelativeLayout layoutAppBuyNow;

  @NonNull
  public final RelativeLayout layoutReadingModeEpubSpeechRate;

  @NonNull
  public final RelativeLayout layoutReadingModePdfDownPanel;

  @NonNull
  public final RelativeLayout layoutReadingModePdfDownPanel2;

  @NonNull
  public final RelativeLayout layoutReadingModePdfFlipLeft;

  @NonNull
  public final RelativeLayout layoutReadingModePdfFlipRight;

  @NonNull
  public final RelativeLayout layoutReadingModePdfFontSize;

  /**
   * Typed FrameLayout, unlike most layout-prefixed fields here, so children added from code take
   * FrameLayout.LayoutParams.
   */
  @NonNull
  public final FrameLayout layoutReadingModePdfLastPage;

  @NonNull
  public final RelativeLayout layoutReadingModePdfLockScreen;

  @NonNull
  public final LinearLayout layoutReadingModePdfPanel;

  @NonNull
  public final RelativeLayout layoutReadingModePdfPanelView;

  @NonNull
  public final RelativeLayout layoutReadingModePdfPortrait;

  @NonNull
  public final RelativeLayout layoutReadingModePdfTheme;

  @NonNull
  public final RelativeLayout layoutReadingModePdfUpPanel;

  @NonNull
  public final LinearLayout llReadingModePdfFloatingButton;

  /**
   * Typed RelativeLayout, while the other ll-prefixed fields are LinearLayout. Children added in
   * code therefore need RelativeLayout.LayoutParams.
   */
  @NonNull
  public final RelativeLayout llReadingModePdfTextModeContainer;

  @NonNull
  public final LinearLayout llReadingModePdfTextModeLeftContainter;

  @NonNull
  public final LinearLayout llReadingModePdfTextModeLinkContainer;

  @NonNull
  public final LinearLayout llReadingModePdfTextModeRightContainter;

  @NonNull
  public final LinearLayout llReadingModePdfTextModeSettings;

  /**
   * Of the project type StoppableViewPager. Its lookup succeeds only if the inflated view is that
   * class or a subclass.
   */
  @NonNull
  public final StoppableViewPager pager;

  @NonNull
  public final ProgressBar pbReadingModePdfTextMode;

  /**
   * Typed ConstraintLayout. Children added from code need ConstraintLayout.LayoutParams and
   * constraints, or they are placed at its top-left corner.
   */
  @NonNull
  public final ConstraintLayout relativeLayoutFlip;

  /**
   * A RevealFrameLayout from io.codetail.widget. It is stored under that exact type, so its own
   * methods can be called without a cast.
   */
  @NonNull
  public final RevealFrameLayout revealFrameLayoutReadingModePdfTextMode;

  @NonNull
  public final TextView textViewAppBuyNow;

  /**
   * Not a View but the nested binding that ToolbarReadingModeCommonBinding.bind builds on the view
   * with ID toolbar. The views inside the toolbar are reached through this object.
   */
  @NonNull
  public final ToolbarReadingModeCommonBinding toolbar;

  @NonNull
  public final TextView tvReadingModePdfFontSize;

  @NonNull
  public final TextView tvReadingModePdfTextModeLeftIndicator;

  @NonNull
  public final TextView tvReadingModePdfTextModeLeftLink;

  @NonNull
  public final TextView tvReadingModePdfTextModeRightIndicator;

  @NonNull
  public final TextView tvReadingModePdfTextModeRightLink;

  @NonNull
  public final TextView txtPortrait;

  @NonNull
  public final TextView txtReadingModePdfFlipLeft;

  @NonNull
  public final TextView txtReadingModePdfFlipRight;

  @NonNull
  public final TextView txtScreenLock;

  @NonNull
  public final TextView txtSpeechRate;

  @NonNull
  public final TextView txtTheme;

  /**
   * Typed as plain View, so any view class at view_divider passes bind, and only View methods are
   * available without a cast.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Of the project type PDFTextModeWebView. Like the other custom types here, it must be that
   * class or a subclass in the inflated tree.
   */
  @NonNull
  public final PDFTextModeWebView webViewReadingModePdfTextMode;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned non-null.
   * The constructor makes no checks of its own and sets nothing on the views. It copies each
   * argument into the field of the same name, and drawerLayoutReadingModePdf receives the same
   * object as rootView.
   */
  private ActivityTwmPdfViewerBinding(@NonNull DrawerLayout rootView,
      @NonNull Barrier barrierEpubReaderFunctionLayout,
      @NonNull ImageButton buttonUserguideCancel,
      @NonNull CardView cardviewReadingModePdfSettings, @NonNull ConstraintLayout container,
      @NonNull DrawerLayout drawerLayoutReadingModePdf, @NonNull RelativeLayout firstpage,
      @NonNull FragmentContainerView flReadingModePdfDrawerContainer,
      @NonNull Gallery galleryReadingModePdfPageThumb,
      @NonNull Guideline guideLineReadingModePdfPanelView, @NonNull ImageView imageSpeechFast,
      @NonNull ImageView imageSpeechNormal, @NonNull ImageView imageSpeechSlow,
      @NonNull ImageView ivFirstPage, @NonNull ImageView ivReadingModePdfAnnotation,
      @NonNull ImageView ivReadingModePdfArrow, @NonNull ImageView ivReadingModePdfBookmark,
      @NonNull ImageView ivReadingModePdfFlipDirectionGuide,
      @NonNull AppCompatImageView ivReadingModePdfFlipLeft, @NonNull ImageView ivReadingModePdfFlipLtr,
      @NonNull AppCompatImageView ivReadingModePdfFlipRight, @NonNull ImageView ivReadingModePdfFlipRtl,
      @NonNull ImageView ivReadingModePdfGuide, @NonNull ImageView ivReadingModePdfLargeFontSize,
      @NonNull ImageView ivReadingModePdfLockScreen, @NonNull ImageView ivReadingModePdfPagineMode,
      @NonNull ImageView ivReadingModePdfSettings, @NonNull ImageView ivReadingModePdfShare,
      @NonNull ImageView ivReadingModePdfShareVideo,
      @NonNull ImageView ivReadingModePdfSmallFontSize, @NonNull ImageView ivReadingModePdfSpeak,
      @NonNull ImageView ivReadingModePdfTextMode, @NonNull ImageView ivReadingModePdfTextModeSettings,
      @NonNull ImageView ivReadingModePdfThemeBlack, @NonNull ImageView ivReadingModePdfThemeBrown,
      @NonNull ImageView ivReadingModePdfThemeDefault, @NonNull ImageView ivReadingModePdfToc,
      @NonNull ImageView ivReadingModePdfUnlockScreen, @NonNull RelativeLayout layoutAppBuyNow,
      @NonNull RelativeLayout layoutReadingModeEpubSpeechRate,
      @NonNull RelativeLayout layoutReadingModePdfDownPanel,
      @NonNull RelativeLayout layoutReadingModePdfDownPanel2,
      @NonNull RelativeLayout layoutReadingModePdfFlipLeft,
      @NonNull RelativeLayout layoutReadingModePdfFlipRight,
      @NonNull RelativeLayout layoutReadingModePdfFontSize,
      @NonNull FrameLayout layoutReadingModePdfLastPage,
      @NonNull RelativeLayout layoutReadingModePdfLockScreen,
      @NonNull LinearLayout layoutReadingModePdfPanel,
      @NonNull RelativeLayout layoutReadingModePdfPanelView,
      @NonNull RelativeLayout layoutReadingModePdfPortrait,
      @NonNull RelativeLayout layoutReadingModePdfTheme,
      @NonNull RelativeLayout layoutReadingModePdfUpPanel,
      @NonNull LinearLayout llReadingModePdfFloatingButton,
      @NonNull RelativeLayout llReadingModePdfTextModeContainer,
      @NonNull LinearLayout llReadingModePdfTextModeLeftContainter,
      @NonNull LinearLayout llReadingModePdfTextModeLinkContainer,
      @NonNull LinearLayout llReadingModePdfTextModeRightContainter,
      @NonNull LinearLayout llReadingModePdfTextModeSettings, @NonNull StoppableViewPager pager,
      @NonNull ProgressBar pbReadingModePdfTextMode,
      @NonNull ConstraintLayout relativeLayoutFlip,
      @NonNull RevealFrameLayout revealFrameLayoutReadingModePdfTextMode,
      @NonNull TextView textViewAppBuyNow, @NonNull ToolbarReadingModeCommonBinding toolbar,
      @NonNull TextView tvReadingModePdfFontSize,
      @NonNull TextView tvReadingModePdfTextModeLeftIndicator,
      @NonNull TextView tvReadingModePdfTextModeLeftLink,
      @NonNull TextView tvReadingModePdfTextModeRightIndicator,
      @NonNull TextView tvReadingModePdfTextModeRightLink, @NonNull TextView txtPortrait,
      @NonNull TextView txtReadingModePdfFlipLeft, @NonNull TextView txtReadingModePdfFlipRight,
      @NonNull TextView txtScreenLock, @NonNull TextView txtSpeechRate, @NonNull TextView txtTheme,
      @NonNull View viewDivider, @NonNull PDFTextModeWebView webViewReadingModePdfTextMode) {
    // rootView is the first parameter and backs getRoot(). The order of the other parameters must
    // match the argument list in bind exactly: many neighbours share a type, such as dozens of
    // ImageView and TextView, so a swap would still compile but bind the wrong view.
    this.rootView = rootView;
    this.barrierEpubReaderFunctionLayout = barrierEpubReaderFunctionLayout;
    this.buttonUserguideCancel = buttonUserguideCancel;
    this.cardviewReadingModePdfSettings = cardviewReadingModePdfSettings;
    this.container = container;
    // Receives the cast root a second time, so this field and rootView are one object.
    this.drawerLayoutReadingModePdf = drawerLayoutReadingModePdf;
    this.firstpage = firstpage;
    this.flReadingModePdfDrawerContainer = flReadingModePdfDrawerContainer;
    this.galleryReadingModePdfPageThumb = galleryReadingModePdfPageThumb;
    this.guideLineReadingModePdfPanelView = guideLineReadingModePdfPanelView;
    this.imageSpeechFast = imageSpeechFast;
    this.imageSpeechNormal = imageSpeechNormal;
    this.imageSpeechSlow = imageSpeechSlow;
    this.ivFirstPage = ivFirstPage;
    this.ivReadingModePdfAnnotation = ivReadingModePdfAnnotation;
    this.ivReadingModePdfArrow = ivReadingModePdfArrow;
    this.ivReadingModePdfBookmark = ivReadingModePdfBookmark;
    this.ivReadingModePdfFlipDirectionGuide = ivReadingModePdfFlipDirectionGuide;
    this.ivReadingModePdfFlipLeft = ivReadingModePdfFlipLeft;
    this.ivReadingModePdfFlipLtr = ivReadingModePdfFlipLtr;
    this.ivReadingModePdfFlipRight = ivReadingModePdfFlipRight;
    this.ivReadingModePdfFlipRtl = ivReadingModePdfFlipRtl;
    this.ivReadingModePdfGuide = ivReadingModePdfGuide;
    this.ivReadingModePdfLargeFontSize = ivReadingModePdfLargeFontSize;
    this.ivReadingModePdfLockScreen = ivReadingModePdfLockScreen;
    this.ivReadingModePdfPagineMode = ivReadingModePdfPagineMode;
    this.ivReadingModePdfSettings = ivReadingModePdfSettings;
    this.ivReadingModePdfShare = ivReadingModePdfShare;
    this.ivReadingModePdfShareVideo = ivReadingModePdfShareVideo;
    this.ivReadingModePdfSmallFontSize = ivReadingModePdfSmallFontSize;
    this.ivReadingModePdfSpeak = ivReadingModePdfSpeak;
    this.ivReadingModePdfTextMode = ivReadingModePdfTextMode;
    this.ivReadingModePdfTextModeSettings = ivReadingModePdfTextModeSettings;
    this.ivReadingModePdfThemeBlack = ivReadingModePdfThemeBlack;
    this.ivReadingModePdfThemeBrown = ivReadingModePdfThemeBrown;
    this.ivReadingModePdfThemeDefault = ivReadingModePdfThemeDefault;
    this.ivReadingModePdfToc = ivReadingModePdfToc;
    this.ivReadingModePdfUnlockScreen = ivReadingModePdfUnlockScreen;
    this.layoutAppBuyNow = layoutAppBuyNow;
    this.layoutReadingModeEpubSpeechRate = layoutReadingModeEpubSpeechRate;
    this.layoutReadingModePdfDownPanel = layoutReadingModePdfDownPanel;
    this.layoutReadingModePdfDownPanel2 = layoutReadingModePdfDownPanel2;
    this.layoutReadingModePdfFlipLeft = layoutReadingModePdfFlipLeft;
    this.layoutReadingModePdfFlipRight = layoutReadingModePdfFlipRight;
    this.layoutReadingModePdfFontSize = layoutReadingModePdfFontSize;
    this.layoutReadingModePdfLastPage = layoutReadingModePdfLastPage;
    this.layoutReadingModePdfLockScreen = layoutReadingModePdfLockScreen;
    this.layoutReadingModePdfPanel = layoutReadingModePdfPanel;
    this.layoutReadingModePdfPanelView = layoutReadingModePdfPanelView;
    this.layoutReadingModePdfPortrait = layoutReadingModePdfPortrait;
    this.layoutReadingModePdfTheme = layoutReadingModePdfTheme;
    this.layoutReadingModePdfUpPanel = layoutReadingModePdfUpPanel;
    this.llReadingModePdfFloatingButton = llReadingModePdfFloatingButton;
    this.llReadingModePdfTextModeContainer = llReadingModePdfTextModeContainer;
    this.llReadingModePdfTextModeLeftContainter = llReadingModePdfTextModeLeftContainter;
    this.llReadingModePdfTextModeLinkContainer = llReadingModePdfTextModeLinkContainer;
    this.llReadingModePdfTextModeRightContainter = llReadingModePdfTextModeRightContainter;
    this.llReadingModePdfTextModeSettings = llReadingModePdfTextModeSettings;
    this.pager = pager;
    this.pbReadingModePdfTextMode = pbReadingModePdfTextMode;
    this.relativeLayoutFlip = relativeLayoutFlip;
    this.revealFrameLayoutReadingModePdfTextMode = revealFrameLayoutReadingModePdfTextMode;
    this.textViewAppBuyNow = textViewAppBuyNow;
    // Stores the nested binding, not the toolbar view it was built from.
    this.toolbar = toolbar;
    this.tvReadingModePdfFontSize = tvReadingModePdfFontSize;
    this.tvReadingModePdfTextModeLeftIndicator = tvReadingModePdfTextModeLeftIndicator;
    this.tvReadingModePdfTextModeLeftLink = tvReadingModePdfTextModeLeftLink;
    this.tvReadingModePdfTextModeRightIndicator = tvReadingModePdfTextModeRightIndicator;
    this.tvReadingModePdfTextModeRightLink = tvReadingModePdfTextModeRightLink;
    this.txtPortrait = txtPortrait;
    this.txtReadingModePdfFlipLeft = txtReadingModePdfFlipLeft;
    this.txtReadingModePdfFlipRight = txtReadingModePdfFlipRight;
    this.txtScreenLock = txtScreenLock;
    this.txtSpeechRate = txtSpeechRate;
    this.txtTheme = txtTheme;
    this.viewDivider = viewDivider;
    this.webViewReadingModePdfTextMode = webViewReadingModePdfTextMode;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower DrawerLayout return type. Callers can
   * therefore use drawer methods such as openDrawer without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attaching. With a null parent the inflater cannot
   * turn the root's layout_ attributes into LayoutParams, so the root has none until it is added
   * to a parent.
   */
  @NonNull
  public static ActivityTwmPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_twm_pdf_viewer and binds it. parent may be null only when attachToParent is
   * false; with attachToParent true and a null parent, parent.addView throws NullPointerException.
   * A non-null parent also supplies LayoutParams for the root when it is not attached.
   */
  @NonNull
  public static ActivityTwmPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. With true, LayoutInflater.inflate would return the parent
    // instead of the new root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_twm_pdf_viewer, parent, false);
    if (attachToParent) {
      // Attaching after inflating keeps root pointing at the inflated DrawerLayout. addView then
      // uses the LayoutParams the inflater built from parent.
      parent.addView(root);
    }
    // bind can still throw if the layout lacks an ID. On the attach path, the root has already
    // been added to parent by then.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a DrawerLayout, and each listed ID must appear among its
   * descendants with a compatible class. Lookups run one at a time, and the first missing ID ends
   * the search with NullPointerException, so later IDs are never checked. A class mismatch shows
   * up as ClassCastException instead, because findChildViewById is generic and the cast happens
   * when its result is stored in a typed local.
   */
  @NonNull
  public static ActivityTwmPdfViewerBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the ID being looked up survives a break and can
    // name the missing view at the end.
    int id;
    // A labelled block used as a single exit. The success path returns from inside it, so the code
    // after it runs only when some break missingId fires.
    missingId: {
      // Each step sets id before its lookup. This order is what makes id name the failing view
      // when a break happens.
      id = R.id.barrier_epub_reader_function_layout;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when no view has the ID.
      Barrier barrierEpubReaderFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (barrierEpubReaderFunctionLayout == null) {
        break missingId;
      }

      id = R.id.button_userguide_cancel;
      ImageButton buttonUserguideCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonUserguideCancel == null) {
        break missingId;
      }

      id = R.id.cardview_reading_mode_pdf_settings;
      CardView cardviewReadingModePdfSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardviewReadingModePdfSettings == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The drawer is the root itself, which findChildViewById never matches, so it is cast
      // directly. There is no null check because rootView is non-null. A root of another class
      // throws ClassCastException here, before any later lookup runs.
      DrawerLayout drawerLayoutReadingModePdf = (DrawerLayout) rootView;

      id = R.id.firstpage;
      RelativeLayout firstpage = ViewBindings.findChildViewById(rootView, id);
      if (firstpage == null) {
        break missingId;
      }

      id = R.id.fl_reading_mode_pdf_drawer_container;
      FragmentContainerView flReadingModePdfDrawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReadingModePdfDrawerContainer == null) {
        break missingId;
      }

      id = R.id.gallery_reading_mode_pdf_page_thumb;
      Gallery galleryReadingModePdfPageThumb = ViewBindings.findChildViewById(rootView, id);
      if (galleryReadingModePdfPageThumb == null) {
        break missingId;
      }

      id = R.id.guide_line_reading_mode_pdf_panel_view;
      Guideline guideLineReadingModePdfPanelView = ViewBindings.findChildViewById(rootView, id);
      if (guideLineReadingModePdfPanelView == null) {
        break missingId;
      }

      id = R.id.image_speech_fast;
      ImageView imageSpeechFast = ViewBindings.findChildViewById(rootView, id);
      if (imageSpeechFast == null) {
        break missingId;
      }

      id = R.id.image_speech_normal;
      ImageView imageSpeechNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageSpeechNormal == null) {
        break missingId;
      }

      id = R.id.image_speech_slow;
      ImageView imageSpeechSlow = ViewBindings.findChildViewById(rootView, id);
      if (imageSpeechSlow == null) {
        break missingId;
      }

      id = R.id.iv_first_page;
      ImageView ivFirstPage = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstPage == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_annotation;
      ImageView ivReadingModePdfAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfAnnotation == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_arrow;
      ImageView ivReadingModePdfArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfArrow == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_bookmark;
      ImageView ivReadingModePdfBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfBookmark == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_flip_direction_guide;
      ImageView ivReadingModePdfFlipDirectionGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfFlipDirectionGuide == null) {
        break missingId;
      }

      // Stored as AppCompatImageView. If the inflated view here is an ImageView that is not an
      // AppCompatImageView, this assignment throws ClassCastException rather than taking the
      // missing-ID path.
      id = R.id.iv_reading_mode_pdf_flip_left;
      AppCompatImageView ivReadingModePdfFlipLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfFlipLeft == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_flip_ltr;
      ImageView ivReadingModePdfFlipLtr = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfFlipLtr == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_flip_right;
      AppCompatImageView ivReadingModePdfFlipRight = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfFlipRight == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_flip_rtl;
      ImageView ivReadingModePdfFlipRtl = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfFlipRtl == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_guide;
      ImageView ivReadingModePdfGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfGuide == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_large_font_size;
      ImageView ivReadingModePdfLargeFontSize = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfLargeFontSize == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_lock_screen;
      ImageView ivReadingModePdfLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfLockScreen == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_pagine_mode;
      ImageView ivReadingModePdfPagineMode = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfPagineMode == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_settings;
      ImageView ivReadingModePdfSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfSettings == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_share;
      ImageView ivReadingModePdfShare = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfShare == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_share_video;
      ImageView ivReadingModePdfShareVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfShareVideo == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_small_font_size;
      ImageView ivReadingModePdfSmallFontSize = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfSmallFontSize == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_speak;
      ImageView ivReadingModePdfSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfSpeak == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_text_mode;
      ImageView ivReadingModePdfTextMode = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfTextMode == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_text_mode_settings;
      ImageView ivReadingModePdfTextModeSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfTextModeSettings == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_theme_black;
      ImageView ivReadingModePdfThemeBlack = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfThemeBlack == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_theme_brown;
      ImageView ivReadingModePdfThemeBrown = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfThemeBrown == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_theme_default;
      ImageView ivReadingModePdfThemeDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfThemeDefault == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_toc;
      ImageView ivReadingModePdfToc = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfToc == null) {
        break missingId;
      }

      id = R.id.iv_reading_mode_pdf_unlock_screen;
      ImageView ivReadingModePdfUnlockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModePdfUnlockScreen == null) {
        break missingId;
      }

      id = R.id.layout_app_buy_now;
      RelativeLayout layoutAppBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBuyNow == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_epub_speech_rate;
      RelativeLayout layoutReadingModeEpubSpeechRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModeEpubSpeechRate == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_down_panel;
      RelativeLayout layoutReadingModePdfDownPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfDownPanel == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_down_panel_2;
      RelativeLayout layoutReadingModePdfDownPanel2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfDownPanel2 == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_flip_left;
      RelativeLayout layoutReadingModePdfFlipLeft = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfFlipLeft == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_flip_right;
      RelativeLayout layoutReadingModePdfFlipRight = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfFlipRight == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_font_size;
      RelativeLayout layoutReadingModePdfFontSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfFontSize == null) {
        break missingId;
      }

      // Typed FrameLayout, so the same cast rule applies: a view of another class at this ID
      // throws ClassCastException here.
      id = R.id.layout_reading_mode_pdf_last_page;
      FrameLayout layoutReadingModePdfLastPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfLastPage == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_lock_screen;
      RelativeLayout layoutReadingModePdfLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfLockScreen == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_panel;
      LinearLayout layoutReadingModePdfPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfPanel == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_panel_view;
      RelativeLayout layoutReadingModePdfPanelView = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfPanelView == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_portrait;
      RelativeLayout layoutReadingModePdfPortrait = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfPortrait == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_theme;
      RelativeLayout layoutReadingModePdfTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfTheme == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_pdf_up_panel;
      RelativeLayout layoutReadingModePdfUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModePdfUpPanel == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_floating_button;
      LinearLayout llReadingModePdfFloatingButton = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfFloatingButton == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_text_mode_container;
      RelativeLayout llReadingModePdfTextModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfTextModeContainer == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_text_mode_left_containter;
      LinearLayout llReadingModePdfTextModeLeftContainter = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfTextModeLeftContainter == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_text_mode_link_container;
      LinearLayout llReadingModePdfTextModeLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfTextModeLinkContainer == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_text_mode_right_containter;
      LinearLayout llReadingModePdfTextModeRightContainter = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfTextModeRightContainter == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_pdf_text_mode_settings;
      LinearLayout llReadingModePdfTextModeSettings = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModePdfTextModeSettings == null) {
        break missingId;
      }

      // Example of the failure path: in a layout without the pager ID, every lookup up to
      // ll_reading_mode_pdf_text_mode_settings succeeds and this one returns null. At the break,
      // id holds R.id.pager, so the thrown message names pager, and nothing after it is examined.
      id = R.id.pager;
      StoppableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pb_reading_mode_pdf_text_mode;
      ProgressBar pbReadingModePdfTextMode = ViewBindings.findChildViewById(rootView, id);
      if (pbReadingModePdfTextMode == null) {
        break missingId;
      }

      id = R.id.relativeLayout_flip;
      ConstraintLayout relativeLayoutFlip = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutFlip == null) {
        break missingId;
      }

      id = R.id.revealFrameLayout_reading_mode_pdf_text_mode;
      RevealFrameLayout revealFrameLayoutReadingModePdfTextMode = ViewBindings.findChildViewById(rootView, id);
      if (revealFrameLayoutReadingModePdfTextMode == null) {
        break missingId;
      }

      id = R.id.textView_app_buy_now;
      TextView textViewAppBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppBuyNow == null) {
        break missingId;
      }

      // Found as a plain View because it only feeds the nested binding below. The null check still
      // applies, so a missing toolbar throws like any other ID.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs the toolbar binding's own lookups at this point, before the remaining IDs below are
      // checked. Only the resulting binding object reaches the constructor.
      ToolbarReadingModeCommonBinding binding_toolbar = ToolbarReadingModeCommonBinding.bind(toolbar);

      id = R.id.tv_reading_mode_pdf_font_size;
      TextView tvReadingModePdfFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfFontSize == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_pdf_text_mode_left_indicator;
      TextView tvReadingModePdfTextModeLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfTextModeLeftIndicator == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_pdf_text_mode_left_link;
      TextView tvReadingModePdfTextModeLeftLink = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfTextModeLeftLink == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_pdf_text_mode_right_indicator;
      TextView tvReadingModePdfTextModeRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfTextModeRightIndicator == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_pdf_text_mode_right_link;
      TextView tvReadingModePdfTextModeRightLink = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfTextModeRightLink == null) {
        break missingId;
      }

      id = R.id.txt_portrait;
      TextView txtPortrait = ViewBindings.findChildViewById(rootView, id);
      if (txtPortrait == null) {
        break missingId;
      }

      id = R.id.txt_reading_mode_pdf_flip_left;
      TextView txtReadingModePdfFlipLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtReadingModePdfFlipLeft == null) {
        break missingId;
      }

      id = R.id.txt_reading_mode_pdf_flip_right;
      TextView txtReadingModePdfFlipRight = ViewBindings.findChildViewById(rootView, id);
      if (txtReadingModePdfFlipRight == null) {
        break missingId;
      }

      id = R.id.txt_screen_lock;
      TextView txtScreenLock = ViewBindings.findChildViewById(rootView, id);
      if (txtScreenLock == null) {
        break missingId;
      }

      id = R.id.txt_speech_rate;
      TextView txtSpeechRate = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeechRate == null) {
        break missingId;
      }

      id = R.id.txt_theme;
      TextView txtTheme = ViewBindings.findChildViewById(rootView, id);
      if (txtTheme == null) {
        break missingId;
      }

      // Held as plain View, so any class found at view_divider is accepted.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all required views were found.
      id = R.id.webView_reading_mode_pdf_text_mode;
      PDFTextModeWebView webViewReadingModePdfTextMode = ViewBindings.findChildViewById(rootView, id);
      if (webViewReadingModePdfTextMode == null) {
        break missingId;
      }

      // Casts rootView again for the root field and passes drawerLayoutReadingModePdf, the same
      // object, as a separate argument. binding_toolbar goes where the toolbar view would
      // otherwise be. The argument order must mirror the constructor's parameter list.
      return new ActivityTwmPdfViewerBinding((DrawerLayout) rootView, barrierEpubReaderFunctionLayout,
          buttonUserguideCancel, cardviewReadingModePdfSettings, container,
          drawerLayoutReadingModePdf, firstpage, flReadingModePdfDrawerContainer,
          galleryReadingModePdfPageThumb, guideLineReadingModePdfPanelView, imageSpeechFast,
          imageSpeechNormal, imageSpeechSlow, ivFirstPage, ivReadingModePdfAnnotation,
          ivReadingModePdfArrow, ivReadingModePdfBookmark, ivReadingModePdfFlipDirectionGuide,
          ivReadingModePdfFlipLeft, ivReadingModePdfFlipLtr, ivReadingModePdfFlipRight,
          ivReadingModePdfFlipRtl, ivReadingModePdfGuide, ivReadingModePdfLargeFontSize,
          ivReadingModePdfLockScreen, ivReadingModePdfPagineMode, ivReadingModePdfSettings,
          ivReadingModePdfShare, ivReadingModePdfShareVideo, ivReadingModePdfSmallFontSize,
          ivReadingModePdfSpeak, ivReadingModePdfTextMode, ivReadingModePdfTextModeSettings,
          ivReadingModePdfThemeBlack, ivReadingModePdfThemeBrown, ivReadingModePdfThemeDefault,
          ivReadingModePdfToc, ivReadingModePdfUnlockScreen, layoutAppBuyNow,
          layoutReadingModeEpubSpeechRate, layoutReadingModePdfDownPanel,
          layoutReadingModePdfDownPanel2, layoutReadingModePdfFlipLeft,
          layoutReadingModePdfFlipRight, layoutReadingModePdfFontSize,
          layoutReadingModePdfLastPage, layoutReadingModePdfLockScreen, layoutReadingModePdfPanel,
          layoutReadingModePdfPanelView, layoutReadingModePdfPortrait, layoutReadingModePdfTheme,
          layoutReadingModePdfUpPanel, llReadingModePdfFloatingButton,
          llReadingModePdfTextModeContainer, llReadingModePdfTextModeLeftContainter,
          llReadingModePdfTextModeLinkContainer, llReadingModePdfTextModeRightContainter,
          llReadingModePdfTextModeSettings, pager, pbReadingModePdfTextMode, relativeLayoutFlip,
          revealFrameLayoutReadingModePdfTextMode, textViewAppBuyNow, binding_toolbar,
          tvReadingModePdfFontSize, tvReadingModePdfTextModeLeftIndicator,
          tvReadingModePdfTextModeLeftLink, tvReadingModePdfTextModeRightIndicator,
          tvReadingModePdfTextModeRightLink, txtPortrait, txtReadingModePdfFlipLeft,
          txtReadingModePdfFlipRight, txtScreenLock, txtSpeechRate, txtTheme, viewDivider,
          webViewReadingModePdfTextMode);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    // getResourceName gives the package:type/entry form, ending in ":id/pager" for the pager ID,
    // for example.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException carrying that resource name after the fixed prefix "Missing
    // required view with ID: ". No binding is returned, and the views already found are dropped
    // with the locals that held them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
