/*
 * Binds R.layout.bottom_sheet_reader_settings_legacy to an object with eighteen public child-view
 * fields of five view classes under a root LinearLayout. Inflating goes through the same path as
 * binding an existing view. Bind looks up every child by id in a fixed order and stops at the
 * first one that is absent, throwing a NullPointerException that names it. Only after all eighteen
 * are found does it cast the root and call the private constructor. A caller holding an instance
 * can therefore use every field without null checks.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ixvinix.myBook.readingmode.epub.R;

public final class BottomSheetReaderSettingsLegacyBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from a cast of bind's argument, so the bound root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both divider fields are typed as plain View, so bind only requires a view with that id and
   * accepts any class for it.
   */
  @NonNull
  public final View dividerReadingDirection;

  @NonNull
  public final View dividerTheme;

  /**
   * Each of the seven ImageView fields must resolve to an ImageView or a subclass. Another class
   * under the same id fails the implicit cast in bind.
   */
  @NonNull
  public final ImageView ivHorizontal;

  @NonNull
  public final ImageView ivLockScreen;

  @NonNull
  public final ImageView ivThemeDark;

  @NonNull
  public final ImageView ivThemeSepia;

  @NonNull
  public final ImageView ivThemeWhite;

  @NonNull
  public final ImageView ivUnlockScreen;

  @NonNull
  public final ImageView ivVertical;

  /**
   * The four ConstraintLayout fields are children found by id, not the root. A layout that swaps
   * one for another ViewGroup type breaks bind with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutGesturePage;

  @NonNull
  public final ConstraintLayout layoutLockScreen;

  @NonNull
  public final ConstraintLayout layoutReadingDirection;

  @NonNull
  public final ConstraintLayout layoutTheme;

  /**
   * Typed as the Material Components SwitchMaterial, so the view under switch_gesture_page must be
   * that class or a subclass, not just any switch widget.
   */
  @NonNull
  public final SwitchMaterial switchGesturePage;

  @NonNull
  public final TextView tvGesturePage;

  @NonNull
  public final TextView tvLockScreen;

  @NonNull
  public final TextView tvReadingDirection;

  @NonNull
  public final TextView tvTheme;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private BottomSheetReaderSettingsLegacyBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerReadingDirection, @NonNull View dividerTheme,
      @NonNull ImageView ivHorizontal, @NonNull ImageView ivLockScreen,
      @NonNull ImageView ivThemeDark, @NonNull ImageView ivThemeSepia,
      @NonNull ImageView ivThemeWhite, @NonNull ImageView ivUnlockScreen,
      @NonNull ImageView ivVertical, @NonNull ConstraintLayout layoutGesturePage,
      @NonNull ConstraintLayout layoutLockScreen, @NonNull ConstraintLayout layoutReadingDirection,
      @NonNull ConstraintLayout layoutTheme, @NonNull SwitchMaterial switchGesturePage,
      @NonNull TextView tvGesturePage, @NonNull TextView tvLockScreen,
      @NonNull TextView tvReadingDirection, @NonNull TextView tvTheme) {
    this.rootView = rootView;
    this.dividerReadingDirection = dividerReadingDirection;
    this.dividerTheme = dividerTheme;
    this.ivHorizontal = ivHorizontal;
    this.ivLockScreen = ivLockScreen;
    this.ivThemeDark = ivThemeDark;
    this.ivThemeSepia = ivThemeSepia;
    this.ivThemeWhite = ivThemeWhite;
    this.ivUnlockScreen = ivUnlockScreen;
    this.ivVertical = ivVertical;
    this.layoutGesturePage = layoutGesturePage;
    this.layoutLockScreen = layoutLockScreen;
    this.layoutReadingDirection = layoutReadingDirection;
    this.layoutTheme = layoutTheme;
    this.switchGesturePage = switchGesturePage;
    this.tvGesturePage = tvGesturePage;
    this.tvLockScreen = tvLockScreen;
    this.tvReadingDirection = tvReadingDirection;
    this.tvTheme = tvTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReaderSettingsLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is built without parent layout params and must be
    // added to a container by the caller if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReaderSettingsLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout root itself for bind. Attaching is
    // done separately with addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_reader_settings_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetReaderSettingsLegacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field names, not layout order. If divider_theme and
      // tv_theme are both missing, the message names divider_theme because it is checked first.
      id = R.id.divider_reading_direction;
      View dividerReadingDirection = ViewBindings.findChildViewById(rootView, id);
      if (dividerReadingDirection == null) {
        break missingId;
      }

      id = R.id.divider_theme;
      View dividerTheme = ViewBindings.findChildViewById(rootView, id);
      if (dividerTheme == null) {
        break missingId;
      }

      // From here the seven ImageView ids are checked one after another. Each match is cast to
      // ImageView through the generic return type.
      id = R.id.iv_horizontal;
      ImageView ivHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_lock_screen;
      ImageView ivLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivLockScreen == null) {
        break missingId;
      }

      id = R.id.iv_theme_dark;
      ImageView ivThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeDark == null) {
        break missingId;
      }

      id = R.id.iv_theme_sepia;
      ImageView ivThemeSepia = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeSepia == null) {
        break missingId;
      }

      id = R.id.iv_theme_white;
      ImageView ivThemeWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivThemeWhite == null) {
        break missingId;
      }

      id = R.id.iv_unlock_screen;
      ImageView ivUnlockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockScreen == null) {
        break missingId;
      }

      id = R.id.iv_vertical;
      ImageView ivVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivVertical == null) {
        break missingId;
      }

      // The ConstraintLayout children are checked after all image views. A missing
      // layout_gesture_page is only reported when every earlier id was found.
      id = R.id.layout_gesture_page;
      ConstraintLayout layoutGesturePage = ViewBindings.findChildViewById(rootView, id);
      if (layoutGesturePage == null) {
        break missingId;
      }

      id = R.id.layout_lock_screen;
      ConstraintLayout layoutLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockScreen == null) {
        break missingId;
      }

      id = R.id.layout_reading_direction;
      ConstraintLayout layoutReadingDirection = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingDirection == null) {
        break missingId;
      }

      id = R.id.layout_theme;
      ConstraintLayout layoutTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutTheme == null) {
        break missingId;
      }

      // The inferred SwitchMaterial type adds a cast, so a plain Switch with this id would throw
      // ClassCastException rather than take the missing-id path.
      id = R.id.switch_gesture_page;
      SwitchMaterial switchGesturePage = ViewBindings.findChildViewById(rootView, id);
      if (switchGesturePage == null) {
        break missingId;
      }

      // The four TextView lookups come last, so a missing tv_theme is reported only when all
      // seventeen earlier views exist.
      id = R.id.tv_gesture_page;
      TextView tvGesturePage = ViewBindings.findChildViewById(rootView, id);
      if (tvGesturePage == null) {
        break missingId;
      }

      id = R.id.tv_lock_screen;
      TextView tvLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvLockScreen == null) {
        break missingId;
      }

      id = R.id.tv_reading_direction;
      TextView tvReadingDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingDirection == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The root cast happens here,
      // after the child checks.
      return new BottomSheetReaderSettingsLegacyBinding((LinearLayout) rootView,
          dividerReadingDirection, dividerTheme, ivHorizontal, ivLockScreen, ivThemeDark,
          ivThemeSepia, ivThemeWhite, ivUnlockScreen, ivVertical, layoutGesturePage,
          layoutLockScreen, layoutReadingDirection, layoutTheme, switchGesturePage, tvGesturePage,
          tvLockScreen, tvReadingDirection, tvTheme);
    }
    // Converts the last id tried into its resource name. Java's definite assignment holds because
    // every break follows an assignment to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
