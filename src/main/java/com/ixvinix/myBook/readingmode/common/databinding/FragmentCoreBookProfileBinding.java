/*
 * Wraps the core book profile fragment layout, giving direct references to a summary FrameLayout,
 * a TabLayout and a ViewPager2 along with the root. As in the other bindings, inflate delegates to
 * bind, which resolves each child by ID in field order and throws on the first absent one. Unlike
 * the looked-up children, the main content field is not searched for: it is the root view itself.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.myBook.readingmode.common.R;

public final class FragmentCoreBookProfileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flCoreBookProfileSummary;

  /**
   * Holds the same object as getRoot(), set in bind rather than found by ID.
   */
  @NonNull
  public final View rlCoreBookProfileMainContent;

  @NonNull
  public final TabLayout tablayoutCoreBookProfile;

  @NonNull
  public final ViewPager2 viewpagerCoreBookProfile;

  private FragmentCoreBookProfileBinding(@NonNull View rootView,
      @NonNull FrameLayout flCoreBookProfileSummary, @NonNull View rlCoreBookProfileMainContent,
      @NonNull TabLayout tablayoutCoreBookProfile, @NonNull ViewPager2 viewpagerCoreBookProfile) {
    this.rootView = rootView;
    this.flCoreBookProfileSummary = flCoreBookProfileSummary;
    this.rlCoreBookProfileMainContent = rlCoreBookProfileMainContent;
    this.tablayoutCoreBookProfile = tablayoutCoreBookProfile;
    this.viewpagerCoreBookProfile = viewpagerCoreBookProfile;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreBookProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreBookProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; addView below performs attachment, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_core_book_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreBookProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.fl_core_book_profile_summary;
      FrameLayout flCoreBookProfileSummary = ViewBindings.findChildViewById(rootView, id);
      if (flCoreBookProfileSummary == null) {
        break missingId;
      }

      // The root is reused with no cast, so this works whatever View type the layout root is;
      // rootView is also typed View and never cast, so bind accepts any root type.
      View rlCoreBookProfileMainContent = rootView;

      // If the summary frame is missing, control leaves the block before this point, so the error
      // names fl_core_book_profile_summary and the tab and pager lookups never run.
      id = R.id.tablayout_core_book_profile;
      TabLayout tablayoutCoreBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutCoreBookProfile == null) {
        break missingId;
      }

      id = R.id.viewpager_core_book_profile;
      ViewPager2 viewpagerCoreBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerCoreBookProfile == null) {
        break missingId;
      }

      return new FragmentCoreBookProfileBinding(rootView, flCoreBookProfileSummary,
          rlCoreBookProfileMainContent, tablayoutCoreBookProfile, viewpagerCoreBookProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
