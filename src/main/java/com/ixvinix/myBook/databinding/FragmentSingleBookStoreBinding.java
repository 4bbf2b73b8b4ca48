/*
 * Binds the fragment_single_book_store layout, rooted at an InsetterConstraintLayout, to a
 * ConstraintLayout, a TabLayout and a StoppableViewPager. inflate expands the layout and passes
 * its root to bind. bind resolves the three children by id in a fixed order and either returns a
 * fully populated binding or throws with the name of the first absent view.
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

public final class FragmentSingleBookStoreBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTab;

  @NonNull
  public final TabLayout tabLayoutBookStore;

  @NonNull
  public final StoppableViewPager viewPager;

  private FragmentSingleBookStoreBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull ConstraintLayout clTab, @NonNull TabLayout tabLayoutBookStore,
      @NonNull StoppableViewPager viewPager) {
    this.rootView = rootView;
    this.clTab = clTab;
    this.tabLayoutBookStore = tabLayoutBookStore;
    this.viewPager = viewPager;
  }

  /**
   * Exposes the root with its InsetterConstraintLayout type, the same type bind casts it to.
   */
  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleBookStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleBookStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent. The
    // manual addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_single_book_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleBookStoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order matters only for errors: if cl_tab and viewPager are both missing, the exception
      // reports cl_tab.
      id = R.id.cl_tab;
      ConstraintLayout clTab = ViewBindings.findChildViewById(rootView, id);
      if (clTab == null) {
        break missingId;
      }

      id = R.id.tab_layout_book_store;
      TabLayout tabLayoutBookStore = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutBookStore == null) {
        break missingId;
      }

      id = R.id.viewPager;
      StoppableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached after all three lookups succeed. A root of any type other than
      // InsetterConstraintLayout throws ClassCastException.
      return new FragmentSingleBookStoreBinding((InsetterConstraintLayout) rootView, clTab,
          tabLayoutBookStore, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
