/*
 * Wraps the fragment_my_bookcase layout in a holder with typed fields for a tab container, a
 * TabLayout and a StoppableViewPager. The root is an InsetterConstraintLayout. inflate creates the
 * tree and passes its root to bind. bind looks up the three children by ID in a fixed order and
 * builds the immutable holder only when all are present. Otherwise it throws, naming the first
 * missing ID.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.StoppableViewPager;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class FragmentMyBookcaseBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to InsetterConstraintLayout, so a plain
   * ConstraintLayout at the top of the layout would throw ClassCastException.
   */
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final StoppableViewPager viewPager;

  private FragmentMyBookcaseBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull ConstraintLayout clTab, @NonNull TabLayout tabLayout,
      @NonNull StoppableViewPager viewPager) {
    this.rootView = rootView;
    this.clTab = clTab;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBookcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBookcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. Any parent given only supplies layout params, and the actual
    // attach is the addView call below.
    View root = inflater.inflate(R.layout.fragment_my_bookcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBookcaseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Worked case: if cl_tab is present but tabLayout and viewPager are not, the break happens at
    // tabLayout. The message names that ID and viewPager is never searched.
    missingId: {
      id = R.id.cl_tab;
      ConstraintLayout clTab = ViewBindings.findChildViewById(rootView, id);
      if (clTab == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      StoppableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All three children have been checked for null, so the holder's fields are always set.
      return new FragmentMyBookcaseBinding((InsetterConstraintLayout) rootView, clTab, tabLayout,
          viewPager);
    }
    // id holds the first missing ID, and its resource name is added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
