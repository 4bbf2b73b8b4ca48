/*
 * Binds the tutorial_page_view_pager_item layout: a LinearLayout root with one ImageView child.
 * inflate creates the tree unattached, adds it to the parent when asked, and passes it to bind,
 * which finds the image by id. If the image is missing, bind throws an exception naming that id.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class TutorialPageViewPagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppTutorialPageViewPagerItem;

  private TutorialPageViewPagerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAppTutorialPageViewPagerItem) {
    this.rootView = rootView;
    this.ivAppTutorialPageViewPagerItem = ivAppTutorialPageViewPagerItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPageViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialPageViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned root as the layout's own LinearLayout,
    // which is what bind casts.
    View root = inflater.inflate(R.layout.tutorial_page_view_pager_item, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPageViewPagerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_app_tutorial_page_view_pager_item;
      ImageView ivAppTutorialPageViewPagerItem = ViewBindings.findChildViewById(rootView, id);
      if (ivAppTutorialPageViewPagerItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new TutorialPageViewPagerItemBinding((LinearLayout) rootView,
          ivAppTutorialPageViewPagerItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
