/*
 * Holds typed references to the twelve views of the activity_web_view layout: three barriers, five
 * image views, a progress bar, a toolbar, a title and an ObservableWebView. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up each id in a fixed order and throws
 * on the first one missing, so a built binding has no null fields. The root must be an
 * InsetterConstraintLayout, because bind casts it to that type before calling the private
 * constructor.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;
import com.ixvinix.myBook.core.view.ObservableWebView;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class ActivityWebViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, after the cast.
   */
  @NonNull
  private final InsetterConstraintLayout rootView;

  /**
   * The three Barrier fields are required, so bind throws if any of them is missing from the
   * layout.
   */
  @NonNull
  public final Barrier barrierLeftToolbar;

  @NonNull
  public final Barrier barrierRightToolbar;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ProgressBar pbUrlLoading;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as ObservableWebView, so if the view under R.id.webView is of another class, the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ObservableWebView webView;

  /**
   * Only bind calls this constructor, and only after all twelve lookups succeeded.
   */
  private ActivityWebViewBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull Barrier barrierLeftToolbar, @NonNull Barrier barrierRightToolbar,
      @NonNull Barrier barrierTop, @NonNull ImageView ivClose, @NonNull ImageView ivNext,
      @NonNull ImageView ivPrevious, @NonNull ImageView ivShare, @NonNull ImageView ivTitle,
      @NonNull ProgressBar pbUrlLoading, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull ObservableWebView webView) {
    this.rootView = rootView;
    this.barrierLeftToolbar = barrierLeftToolbar;
    this.barrierRightToolbar = barrierRightToolbar;
    this.barrierTop = barrierTop;
    this.ivClose = ivClose;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.ivShare = ivShare;
    this.ivTitle = ivTitle;
    this.pbUrlLoading = pbUrlLoading;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // On an early exit, id names the required view that was not found.
    int id;
    // A null lookup breaks out of this labeled block with id set to the missing view; for example,
    // a missing ivShare leaves id equal to R.id.ivShare at the throw below.
    missingId: {
      id = R.id.barrierLeftToolbar;
      Barrier barrierLeftToolbar = ViewBindings.findChildViewById(rootView, id);
      if (barrierLeftToolbar == null) {
        break missingId;
      }

      id = R.id.barrierRightToolbar;
      Barrier barrierRightToolbar = ViewBindings.findChildViewById(rootView, id);
      if (barrierRightToolbar == null) {
        break missingId;
      }

      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPrevious;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.pbUrlLoading;
      ProgressBar pbUrlLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbUrlLoading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      ObservableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Cast to InsetterConstraintLayout; a different root type throws a ClassCastException here,
      // after every lookup succeeded.
      return new ActivityWebViewBinding((InsetterConstraintLayout) rootView, barrierLeftToolbar,
          barrierRightToolbar, barrierTop, ivClose, ivNext, ivPrevious, ivShare, ivTitle,
          pbUrlLoading, toolbar, tvTitle, webView);
    }
    // Reached only through a break; converts id to its package:id/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view, because later ids are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
