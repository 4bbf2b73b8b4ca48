/*
 * Gives typed access to the toolbar layout, whose ConstraintLayout root holds a back-button area,
 * two vertical guidelines, a switch and two titles. Either inflate overload ends in bind, which
 * finds each of the seven children by id and passes them, with the root, to the private
 * constructor. getRoot returns that root for adding to a screen. Any absent child makes bind
 * throw, so every public field of a built instance is non-null.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ixvinix.myBook.core.R;

/**
 * A view binding for the layout {@code R.layout.toolbar_momo_book}.
 */
public final class ToolbarMomoBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, separate from both the root and the ivBackBtn image
   * view.
   */
  @NonNull
  public final ConstraintLayout clBackBtn;

  /**
   * Guidelines are invisible anchors in a ConstraintLayout, yet they are bound like any other
   * child, so removing either from the XML makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVerticalEnd;

  @NonNull
  public final Guideline guidelineVerticalStart;

  @NonNull
  public final ImageView ivBackBtn;

  @NonNull
  public final SwitchMaterial switchButton;

  @NonNull
  public final TextView toolbarPreviousTitle;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private; instances come only from bind after each child has been found.
   */
  private ToolbarMomoBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBackBtn, @NonNull Guideline guidelineVerticalEnd,
      @NonNull Guideline guidelineVerticalStart, @NonNull ImageView ivBackBtn,
      @NonNull SwitchMaterial switchButton, @NonNull TextView toolbarPreviousTitle,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.clBackBtn = clBackBtn;
    this.guidelineVerticalEnd = guidelineVerticalEnd;
    this.guidelineVerticalStart = guidelineVerticalStart;
    this.ivBackBtn = ivBackBtn;
    this.switchButton = switchButton;
    this.toolbarPreviousTitle = toolbarPreviousTitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMomoBookBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMomoBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent only supplies layout params, and the optional
    // addView below performs the attachment, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.toolbar_momo_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMomoBookBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error after the labeled block can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.cl_back_btn;
      // Lookups run in declaration order and stop at the first miss; the remaining ids are not
      // checked.
      ConstraintLayout clBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (clBackBtn == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_end;
      Guideline guidelineVerticalEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalEnd == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_start;
      Guideline guidelineVerticalStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalStart == null) {
        break missingId;
      }

      id = R.id.iv_back_btn;
      ImageView ivBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBackBtn == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchMaterial switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.toolbar_previous_title;
      TextView toolbarPreviousTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPreviousTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Unlike the sticker binding, the root is cast only after all seven lookups succeed, so a
      // root of the wrong type throws ClassCastException here.
      return new ToolbarMomoBookBinding((ConstraintLayout) rootView, clBackBtn,
          guidelineVerticalEnd, guidelineVerticalStart, ivBackBtn, switchButton,
          toolbarPreviousTitle, toolbarTitle);
    }
    // Resolves the id to its package:type/entry name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
