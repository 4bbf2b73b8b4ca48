/*
 * Wraps the book grid-and-list screen layout as a typed object holding its root and fifteen
 * required child views, among them the sort and category controls, the refresh container, the book
 * list and a bookcase view stub. Either inflate builds layout_book_grid_and_list and passes the
 * root to bind, or bind is called directly on a view that is already inflated. bind resolves every
 * child before it constructs the object, so callers get all fields set or an exception that names
 * the first missing ID. getRoot returns the InsetterConstraintLayout that every lookup searched
 * under.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.AutoFitGridRecyclerView;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class LayoutBookGridAndListBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier draws nothing. It only supplies a position taken from the views it
   * references, so other views can be constrained against it.
   */
  @NonNull
  public final Barrier barrierFuncBtn;

  @NonNull
  public final TextView btnCategoryTypeChange;

  @NonNull
  public final ImageView btnFollow;

  @NonNull
  public final ImageView btnModeChange;

  @NonNull
  public final TextView btnSortTypeChange;

  @NonNull
  public final ConstraintLayout clBookTypeChange;

  @NonNull
  public final ConstraintLayout clDateTypeChange;

  @NonNull
  public final Guideline glTop;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references. Setting
   * visibility on one of those views directly can therefore be overridden by the group on the next
   * layout.
   */
  @NonNull
  public final Group groupCategoryTypeChange;

  @NonNull
  public final Group groupSortTypeChange;

  @NonNull
  public final ImageView ivBookTypeChange;

  @NonNull
  public final ImageView ivDate;

  @NonNull
  public final AutoFitGridRecyclerView rvBooks;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  /**
   * A ViewStub is an empty placeholder until it is inflated, and inflating it removes it from its
   * parent. After that, this field no longer points at a view in the hierarchy, so the inflated
   * content must be reached through what inflate returns.
   */
  @NonNull
  public final ViewStub viewStubBookcase;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a view, so no
   * public field is ever null.
   */
  private LayoutBookGridAndListBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull Barrier barrierFuncBtn, @NonNull TextView btnCategoryTypeChange,
      @NonNull ImageView btnFollow, @NonNull ImageView btnModeChange,
      @NonNull TextView btnSortTypeChange, @NonNull ConstraintLayout clBookTypeChange,
      @NonNull ConstraintLayout clDateTypeChange, @NonNull Guideline glTop,
      @NonNull Group groupCategoryTypeChange, @NonNull Group groupSortTypeChange,
      @NonNull ImageView ivBookTypeChange, @NonNull ImageView ivDate,
      @NonNull AutoFitGridRecyclerView rvBooks, @NonNull SwipeRefreshLayout slRefresh,
      @NonNull ViewStub viewStubBookcase) {
    this.rootView = rootView;
    this.barrierFuncBtn = barrierFuncBtn;
    this.btnCategoryTypeChange = btnCategoryTypeChange;
    this.btnFollow = btnFollow;
    this.btnModeChange = btnModeChange;
    this.btnSortTypeChange = btnSortTypeChange;
    this.clBookTypeChange = clBookTypeChange;
    this.clDateTypeChange = clDateTypeChange;
    this.glTop = glTop;
    this.groupCategoryTypeChange = groupCategoryTypeChange;
    this.groupSortTypeChange = groupSortTypeChange;
    this.ivBookTypeChange = ivBookTypeChange;
    this.ivDate = ivDate;
    this.rvBooks = rvBooks;
    this.slRefresh = slRefresh;
    this.viewStubBookcase = viewStubBookcase;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookGridAndListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookGridAndListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root from the parent's layout params without
    // attaching it. The explicit addView then attaches it only when asked. If attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_book_grid_and_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in the same order the constructor takes them, and the first one not found
   * ends the search. For example, if both btnFollow and rvBooks are missing, only btnFollow's ID
   * appears in the exception. Renaming or removing an ID in the layout makes this method throw at
   * runtime.
   */
  @NonNull
  public static LayoutBookGridAndListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    missingId: {
      id = R.id.barrierFuncBtn;
      Barrier barrierFuncBtn = ViewBindings.findChildViewById(rootView, id);
      if (barrierFuncBtn == null) {
        break missingId;
      }

      id = R.id.btnCategoryTypeChange;
      TextView btnCategoryTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (btnCategoryTypeChange == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      ImageView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btnModeChange;
      ImageView btnModeChange = ViewBindings.findChildViewById(rootView, id);
      if (btnModeChange == null) {
        break missingId;
      }

      id = R.id.btnSortTypeChange;
      TextView btnSortTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (btnSortTypeChange == null) {
        break missingId;
      }

      id = R.id.cl_book_type_change;
      ConstraintLayout clBookTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (clBookTypeChange == null) {
        break missingId;
      }

      id = R.id.cl_date_type_change;
      ConstraintLayout clDateTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (clDateTypeChange == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.groupCategoryTypeChange;
      Group groupCategoryTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (groupCategoryTypeChange == null) {
        break missingId;
      }

      id = R.id.groupSortTypeChange;
      Group groupSortTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (groupSortTypeChange == null) {
        break missingId;
      }

      id = R.id.iv_book_type_change;
      ImageView ivBookTypeChange = ViewBindings.findChildViewById(rootView, id);
      if (ivBookTypeChange == null) {
        break missingId;
      }

      id = R.id.iv_date;
      ImageView ivDate = ViewBindings.findChildViewById(rootView, id);
      if (ivDate == null) {
        break missingId;
      }

      id = R.id.rvBooks;
      AutoFitGridRecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.slRefresh;
      SwipeRefreshLayout slRefresh = ViewBindings.findChildViewById(rootView, id);
      if (slRefresh == null) {
        break missingId;
      }

      id = R.id.viewStubBookcase;
      ViewStub viewStubBookcase = ViewBindings.findChildViewById(rootView, id);
      if (viewStubBookcase == null) {
        break missingId;
      }

      // The cast assumes the layout's root is an InsetterConstraintLayout. A different root type
      // throws ClassCastException instead of the missing-view error.
      return new LayoutBookGridAndListBinding((InsetterConstraintLayout) rootView, barrierFuncBtn,
          btnCategoryTypeChange, btnFollow, btnModeChange, btnSortTypeChange, clBookTypeChange,
          clDateTypeChange, glTop, groupCategoryTypeChange, groupSortTypeChange, ivBookTypeChange,
          ivDate, rvBooks, slRefresh, viewStubBookcase);
    }
    // getResourceName turns the numeric id into its full package:id/name form. For example, a
    // missing guideline yields a message ending in id/gl_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
