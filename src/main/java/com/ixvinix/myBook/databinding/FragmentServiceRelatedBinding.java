/*
 * Binds the fragment_service_related layout: a FrameLayout root holding a ConstraintLayout, an
 * ImageView and three TextViews, which callers reach through public fields. Instances come only
 * from bind, called either directly on an existing view or through inflate after the layout
 * resource is expanded. bind checks that each of the five children exists before building the
 * object.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class FragmentServiceRelatedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clFragmentServiceRelated;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView tvCopyRight;

  @NonNull
  public final TextView tvReserved;

  @NonNull
  public final TextView tvVersion;

  /**
   * Receives references already checked by bind; no other code path builds a binding.
   */
  private FragmentServiceRelatedBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clFragmentServiceRelated, @NonNull ImageView imageLogo,
      @NonNull TextView tvCopyRight, @NonNull TextView tvReserved, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.clFragmentServiceRelated = clFragmentServiceRelated;
    this.imageLogo = imageLogo;
    this.tvCopyRight = tvCopyRight;
    this.tvReserved = tvReserved;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the root typed as a FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive layout params for the root. Attaching happens afterwards and
    // only when requested, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_service_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceRelatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order clFragmentServiceRelated, image_logo, tvCopyRight, tvReserved,
      // tvVersion. If tvReserved and tvVersion are both missing, the message names tvReserved.
      id = R.id.clFragmentServiceRelated;
      ConstraintLayout clFragmentServiceRelated = ViewBindings.findChildViewById(rootView, id);
      if (clFragmentServiceRelated == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.tvCopyRight;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }

      id = R.id.tvReserved;
      TextView tvReserved = ViewBindings.findChildViewById(rootView, id);
      if (tvReserved == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other view type raises
      // ClassCastException here.
      return new FragmentServiceRelatedBinding((FrameLayout) rootView, clFragmentServiceRelated,
          imageLogo, tvCopyRight, tvReserved, tvVersion);
    }
    // id still holds the value set just before the failed lookup, which identifies the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
