/*
 * Holds typed references to the five views of the activity_purchase_page layout, all of them
 * required. inflate creates the layout and hands its root to bind, which looks up each id in order
 * and throws on the first one it cannot find. The root is cast to InsetterConstraintLayout.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class ActivityPurchasePageBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar pbWebLoading;

  @NonNull
  public final Toolbar toolbarAppWebView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webViewApp;

  @NonNull
  public final RelativeLayout webViewMask;

  /**
   * Private; bind calls it only once all five views were found, so no field is null.
   */
  private ActivityPurchasePageBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar pbWebLoading, @NonNull Toolbar toolbarAppWebView,
      @NonNull TextView tvTitle, @NonNull WebView webViewApp, @NonNull RelativeLayout webViewMask) {
    this.rootView = rootView;
    this.pbWebLoading = pbWebLoading;
    this.toolbarAppWebView = toolbarAppWebView;
    this.tvTitle = tvTitle;
    this.webViewApp = webViewApp;
    this.webViewMask = webViewMask;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchasePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the result is not yet part of any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, which is what bind
    // needs; attaching, if requested, follows by hand and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasePageBinding bind(@NonNull View rootView) {
    // On an early exit, id names the required view that was not found.
    int id;
    // Every lookup below is required: a null result breaks out of this block with id naming that
    // view, skipping the constructor call.
    missingId: {
      id = R.id.pbWebLoading;
      ContentLoadingProgressBar pbWebLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbWebLoading == null) {
        break missingId;
      }

      id = R.id.toolbar_app_web_view;
      Toolbar toolbarAppWebView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAppWebView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_view_app;
      WebView webViewApp = ViewBindings.findChildViewById(rootView, id);
      if (webViewApp == null) {
        break missingId;
      }

      id = R.id.web_view_mask;
      RelativeLayout webViewMask = ViewBindings.findChildViewById(rootView, id);
      if (webViewMask == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root is not an InsetterConstraintLayout.
      return new ActivityPurchasePageBinding((InsetterConstraintLayout) rootView, pbWebLoading,
          toolbarAppWebView, tvTitle, webViewApp, webViewMask);
    }
    // Resolves the id of the first missing view to its resource name, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
