/*
 * Binds the annotation management fragment layout, an InsetterConstraintLayout root holding a
 * ContentLoadingProgressBar and a RecyclerView, to typed fields. Creation always funnels into
 * bind: inflate builds the tree and then passes its root there, while bind can also wrap a tree
 * inflated elsewhere. bind fetches the progress bar first and the list second, so when both are
 * missing the reported ID is the progress bar's.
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

/**
 * Instances are only made by bind through the private constructor, so every field refers to a view
 * that was found.
 */
public final class FragmentReadingModeCommonAnnotationManageBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonAnnotationManage;

  @NonNull
  public final RecyclerView recyclerviewReadingModeCommonAnnotationManage;

  private FragmentReadingModeCommonAnnotationManageBinding(
      @NonNull InsetterConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonAnnotationManage,
      @NonNull RecyclerView recyclerviewReadingModeCommonAnnotationManage) {
    this.rootView = rootView;
    this.contentloadingprogressbarReadingModeCommonAnnotationManage = contentloadingprogressbarReadingModeCommonAnnotationManage;
    this.recyclerviewReadingModeCommonAnnotationManage = recyclerviewReadingModeCommonAnnotationManage;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModeCommonAnnotationManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: no parent, so no container layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModeCommonAnnotationManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters without being
    // changed. addView then attaches only when asked, and throws a NullPointerException if parent
    // is null at that point.
    View root = inflater.inflate(R.layout.fragment_reading_mode_common_annotation_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModeCommonAnnotationManageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.contentloadingprogressbar_reading_mode_common_annotation_manage;
      ContentLoadingProgressBar contentloadingprogressbarReadingModeCommonAnnotationManage = ViewBindings.findChildViewById(rootView, id);
      if (contentloadingprogressbarReadingModeCommonAnnotationManage == null) {
        break missingId;
      }

      id = R.id.recyclerview_reading_mode_common_annotation_manage;
      RecyclerView recyclerviewReadingModeCommonAnnotationManage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewReadingModeCommonAnnotationManage == null) {
        break missingId;
      }

      // Casting here throws ClassCastException when bind receives a root that is not an
      // InsetterConstraintLayout, even though both children were found.
      return new FragmentReadingModeCommonAnnotationManageBinding((InsetterConstraintLayout) rootView,
          contentloadingprogressbarReadingModeCommonAnnotationManage,
          recyclerviewReadingModeCommonAnnotationManage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
