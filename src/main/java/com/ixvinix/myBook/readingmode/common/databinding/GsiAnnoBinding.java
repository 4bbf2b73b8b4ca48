/*
 * Wraps one inflated gsi_anno layout and holds typed, final references to its RelativeLayout root
 * and six descendant views: a title RelativeLayout, two Buttons, two ImageViews and an EditText.
 * Callers can inflate the layout through either inflate overload, both of which end in bind, or
 * pass an already inflated view straight to bind. bind finds every child by id before it builds
 * the object, so a returned instance never holds a null view. If any id is absent, bind throws a
 * NullPointerException instead.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class GsiAnnoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayoutTitle;

  @NonNull
  public final Button beldarexBtnTitleLeft;

  @NonNull
  public final Button beldarexBtnTitleRight;

  @NonNull
  public final ImageView beldarexTitle;

  @NonNull
  public final ImageView beldarexTitleBg;

  @NonNull
  public final EditText text;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private GsiAnnoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayoutTitle, @NonNull Button beldarexBtnTitleLeft,
      @NonNull Button beldarexBtnTitleRight, @NonNull ImageView beldarexTitle,
      @NonNull ImageView beldarexTitleBg, @NonNull EditText text) {
    this.rootView = rootView;
    this.RelativeLayoutTitle = RelativeLayoutTitle;
    this.beldarexBtnTitleLeft = beldarexBtnTitleLeft;
    this.beldarexBtnTitleRight = beldarexBtnTitleRight;
    this.beldarexTitle = beldarexTitle;
    this.beldarexTitleBg = beldarexTitleBg;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GsiAnnoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are not resolved; use the three-argument
    // form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GsiAnnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root, and
    // attaching is done separately below; when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.gsi_anno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GsiAnnoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id into the shared variable before the test, so a break leaves id
    // naming the first view not found. For example, if beldarex_btn_title_left is absent, id still
    // equals R.id.beldarex_btn_title_left and every lookup after it is skipped.
    missingId: {
      id = R.id.RelativeLayout_Title;
      RelativeLayout RelativeLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutTitle == null) {
        break missingId;
      }

      id = R.id.beldarex_btn_title_left;
      Button beldarexBtnTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (beldarexBtnTitleLeft == null) {
        break missingId;
      }

      id = R.id.beldarex_btn_title_right;
      Button beldarexBtnTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (beldarexBtnTitleRight == null) {
        break missingId;
      }

      id = R.id.beldarex_title;
      ImageView beldarexTitle = ViewBindings.findChildViewById(rootView, id);
      if (beldarexTitle == null) {
        break missingId;
      }

      id = R.id.beldarex_title_bg;
      ImageView beldarexTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (beldarexTitleBg == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new GsiAnnoBinding((RelativeLayout) rootView, RelativeLayoutTitle,
          beldarexBtnTitleLeft, beldarexBtnTitleRight, beldarexTitle, beldarexTitleBg, text);
    }
    // Reached only through a break; getResourceName turns the saved id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
