/*
 * Binds the bookmark management fragment layout, exposing its ContentLoadingProgressBar and
 * RecyclerView and its InsetterConstraintLayout root. The inflate overloads build the view tree
 * and hand it to bind. bind resolves the two children in declaration order and only then calls the
 * private constructor, so a returned binding never holds a null view. A missing child surfaces as
 * a NullPointerException naming its resource ID.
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

public final class FragmentReadingModeCommonBookmarkManageBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonBookmarkManage;

  @NonNull
  public final RecyclerView recyclerviewReadingModeCommonBookmarkManage;

  private FragmentReadingModeCommonBookmarkManageBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonBookmarkManage,
      @NonNull RecyclerView recyclerviewReadingModeCommonBookmarkManage) {
    this.rootView = rootView;
    this.contentloadingprogressbarReadingModeCommonBookmarkManage = contentloadingprogressbarReadingModeCommonBookmarkManage;
    this.recyclerviewReadingModeCommonBookmarkManage = recyclerviewReadingModeCommonBookmarkManage;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModeCommonBookmarkManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and no attachment, giving a
    // tree with no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModeCommonBookmarkManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag is fixed: the inflater never attaches, and the explicit addView below does so
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reading_mode_common_bookmark_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModeCommonBookmarkManageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.contentloadingprogressbar_reading_mode_common_bookmark_manage;
      ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonBookmarkManage = ViewBindings.findChildViewById(rootView, id);
      if (contentloadingprogressbarReadingModeCommonBookmarkManage == null) {
        break missingId;
      }

      // Reached only after the progress bar was found; if the list is then missing, id holds this
      // value and the message names recyclerview_reading_mode_common_bookmark_manage.
      id = R.id.recyclerview_reading_mode_common_bookmark_manage;
      RecyclerView recyclerviewReadingModeCommonBookmarkManage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewReadingModeCommonBookmarkManage == null) {
        break missingId;
      }

      return new FragmentReadingModeCommonBookmarkManageBinding((InsetterConstraintLayout) rootView,
          contentloadingprogressbarReadingModeCommonBookmarkManage,
          recyclerviewReadingModeCommonBookmarkManage);
    }
    // getResourceName turns the numeric ID into its package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
