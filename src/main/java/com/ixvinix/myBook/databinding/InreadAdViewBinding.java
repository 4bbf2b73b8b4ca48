/*
 * Binds the inread_ad_view layout, a RelativeLayout that holds a container, a banner title text
 * view and a ViewStub. The inflate methods always inflate detached, optionally attach the result
 * to a parent, and then hand the root to bind. bind looks up the three children in order and stops
 * at the first one missing, reporting its ID in a NullPointerException.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class InreadAdViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout inReadAdContainer;

  @NonNull
  public final TextView tvInreadBannerTitle;

  /**
   * Holds the stub itself. Inflating a ViewStub removes it from its parent, so after that this
   * reference no longer points into the hierarchy.
   */
  @NonNull
  public final ViewStub viewStubInReadAd;

  private InreadAdViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout inReadAdContainer, @NonNull TextView tvInreadBannerTitle,
      @NonNull ViewStub viewStubInReadAd) {
    this.rootView = rootView;
    this.inReadAdContainer = inReadAdContainer;
    this.tvInreadBannerTitle = tvInreadBannerTitle;
    this.viewStubInReadAd = viewStubInReadAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InreadAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InreadAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. parent only supplies layout params to the root here.
    View root = inflater.inflate(R.layout.inread_ad_view, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InreadAdViewBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.in_read_ad_container;
      RelativeLayout inReadAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (inReadAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_inread_banner_title;
      TextView tvInreadBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInreadBannerTitle == null) {
        break missingId;
      }

      // The stub must still be in the hierarchy when bind runs. Binding after the stub has been
      // inflated fails here and reports this ID.
      id = R.id.view_stub_in_read_ad;
      ViewStub viewStubInReadAd = ViewBindings.findChildViewById(rootView, id);
      if (viewStubInReadAd == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root that is not a
      // RelativeLayout throws ClassCastException.
      return new InreadAdViewBinding((RelativeLayout) rootView, inReadAdContainer,
          tvInreadBannerTitle, viewStubInReadAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
