/*
 * Binds the underline management fragment layout, giving typed access to its
 * InsetterConstraintLayout root, ContentLoadingProgressBar and RecyclerView. Inflate and bind form
 * one chain: inflation produces the tree, bind checks that both children exist in order, and the
 * private constructor stores them. A binding is therefore never partly filled; either it holds
 * both views or bind throws a NullPointerException naming the first missing ID.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class FragmentReadingModeCommonUnderlineManageBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonUnderlineManage;

  @NonNull
  public final RecyclerView recyclerviewReadingModeCommonUnderlineManage;

  private FragmentReadingModeCommonUnderlineManageBinding(
      @NonNull InsetterConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonUnderlineManage,
      @NonNull RecyclerView recyclerviewReadingModeCommonUnderlineManage) {
    this.rootView = rootView;
    this.contentloadingprogressbarReadingModeCommonUnderlineManage = contentloadingprogressbarReadingModeCommonUnderlineManage;
    this.recyclerviewReadingModeCommonUnderlineManage = recyclerviewReadingModeCommonUnderlineManage;
  }

  /**
   * Returns the same object on each call, the root that bind received.
   */
  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModeCommonUnderlineManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the tree stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModeCommonUnderlineManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; that is done by addView only on request, so passing
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reading_mode_common_underline_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModeCommonUnderlineManageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    missingId: {
      // The progress bar is checked first, so if both children are missing the error names the
      // progress bar ID, not the list.
      id = R.id.contentloadingprogressbar_reading_mode_common_underline_manage;
      ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonUnderlineManage = ViewBindings.findChildViewById(rootView, id);
      if (contentloadingprogressbarReadingModeCommonUnderlineManage == null) {
        break missingId;
      }

      id = R.id.recyclerview_reading_mode_common_underline_manage;
      RecyclerView recyclerviewReadingModeCommonUnderlineManage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewReadingModeCommonUnderlineManage == null) {
        break missingId;
      }

      // A root that is not an InsetterConstraintLayout fails here with ClassCastException, after
      // both lookups have passed.
      return new FragmentReadingModeCommonUnderlineManageBinding((InsetterConstraintLayout) rootView,
          contentloadingprogressbarReadingModeCommonUnderlineManage,
          recyclerviewReadingModeCommonUnderlineManage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
