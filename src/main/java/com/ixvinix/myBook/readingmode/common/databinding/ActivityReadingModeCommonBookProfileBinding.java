/*
 * Wraps the book profile activity layout, whose root is an InsetterConstraintLayout, exposing its
 * tab strip, toolbar and ViewPager2 as final fields. Callers create it through either inflate
 * overload or hand an existing view to bind. All routes end in bind, which looks up the three
 * children in a fixed order and builds the instance only when all are present. The fields never
 * change after construction, so one binding stays tied to one inflated view tree.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;
import com.ixvinix.myBook.readingmode.common.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class ActivityReadingModeCommonBookProfileBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final TabLayout tablayoutCommonBookProfile;

  @NonNull
  public final MomoBookToolBar toolbarBookProfile;

  @NonNull
  public final ViewPager2 viewpagerCommonBookProfile;

  private ActivityReadingModeCommonBookProfileBinding(
      @NonNull InsetterConstraintLayout rootView,
      @NonNull TabLayout tablayoutCommonBookProfile, @NonNull MomoBookToolBar toolbarBookProfile,
      @NonNull ViewPager2 viewpagerCommonBookProfile) {
    this.rootView = rootView;
    this.tablayoutCommonBookProfile = tablayoutCommonBookProfile;
    this.toolbarBookProfile = toolbarBookProfile;
    this.viewpagerCommonBookProfile = viewpagerCommonBookProfile;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadingModeCommonBookProfileBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Yields a detached tree with no parent-derived layout parameters; attaching getRoot() is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadingModeCommonBookProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters, and the false flag keeps the
    // inflater from attaching. Attachment happens solely through addView, which throws a
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_reading_mode_common_book_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadingModeCommonBookProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    missingId: {
      // Example: if the toolbar ID is absent, the tab lookup passes, id is left holding
      // R.id.toolbar_book_profile, and the pager is never searched.
      id = R.id.tablayout_common_book_profile;
      TabLayout tablayoutCommonBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutCommonBookProfile == null) {
        break missingId;
      }

      id = R.id.toolbar_book_profile;
      MomoBookToolBar toolbarBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBookProfile == null) {
        break missingId;
      }

      id = R.id.viewpager_common_book_profile;
      ViewPager2 viewpagerCommonBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerCommonBookProfile == null) {
        break missingId;
      }

      return new ActivityReadingModeCommonBookProfileBinding((InsetterConstraintLayout) rootView,
          tablayoutCommonBookProfile, toolbarBookProfile, viewpagerCommonBookProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
