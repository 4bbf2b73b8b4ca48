/*
 * Gives typed access to one list row inflated from list_reading_mode_common_data_manager, whose
 * root is a ConstraintLayout. The row's eight bound views are a SwipeLayout from the swipe
 * library, a LinearLayout, a ConstraintLayout, a Button, three TextViews and a plain View, each
 * found by id and stored in a final field. inflate creates the row and hands it to bind. bind
 * either returns a fully populated instance or throws a NullPointerException naming the first id
 * it could not find, so code using the fields needs no null checks.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.ixvinix.myBook.readingmode.common.R;

public final class ListReadingModeCommonDataManagerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReadingModeCommonDataManagerDelete;

  @NonNull
  public final ConstraintLayout clReadingModeCommonDataManagerListItemContainer;

  @NonNull
  public final LinearLayout llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer;

  /**
   * The field is typed as the library's SwipeLayout. If the view with this id is some other class,
   * bind fails with a ClassCastException at the assignment, not through the null check.
   */
  @NonNull
  public final SwipeLayout swipelayoutReadingModeCommonDataManagerListItemContainer;

  @NonNull
  public final TextView tvReadingModeCommonDataManagerFirstLine;

  @NonNull
  public final TextView tvReadingModeCommonDataManagerPage;

  @NonNull
  public final TextView tvReadingModeCommonDataManagerSecondLine;

  /**
   * Declared as plain View, so any view class may carry this id.
   */
  @NonNull
  public final View viewReadingModeCommonDataManagerContentDivider;

  /**
   * Only bind calls this, after all eight views have been found.
   */
  private ListReadingModeCommonDataManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReadingModeCommonDataManagerDelete,
      @NonNull ConstraintLayout clReadingModeCommonDataManagerListItemContainer,
      @NonNull LinearLayout llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer,
      @NonNull SwipeLayout swipelayoutReadingModeCommonDataManagerListItemContainer,
      @NonNull TextView tvReadingModeCommonDataManagerFirstLine,
      @NonNull TextView tvReadingModeCommonDataManagerPage,
      @NonNull TextView tvReadingModeCommonDataManagerSecondLine,
      @NonNull View viewReadingModeCommonDataManagerContentDivider) {
    this.rootView = rootView;
    this.btnReadingModeCommonDataManagerDelete = btnReadingModeCommonDataManagerDelete;
    this.clReadingModeCommonDataManagerListItemContainer = clReadingModeCommonDataManagerListItemContainer;
    this.llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer = llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer;
    this.swipelayoutReadingModeCommonDataManagerListItemContainer = swipelayoutReadingModeCommonDataManagerListItemContainer;
    this.tvReadingModeCommonDataManagerFirstLine = tvReadingModeCommonDataManagerFirstLine;
    this.tvReadingModeCommonDataManagerPage = tvReadingModeCommonDataManagerPage;
    this.tvReadingModeCommonDataManagerSecondLine = tvReadingModeCommonDataManagerSecondLine;
    this.viewReadingModeCommonDataManagerContentDivider = viewReadingModeCommonDataManagerContentDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListReadingModeCommonDataManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is created detached and without LayoutParams
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListReadingModeCommonDataManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToParent false so the inflater can build LayoutParams of the
    // parent's type for the ConstraintLayout root. addView then attaches the row only when asked,
    // and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_reading_mode_common_data_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListReadingModeCommonDataManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field declaration order, and each one assigns id before calling
    // findChildViewById so that a break carries the id that failed. If three views are absent,
    // only the first in this order is reported.
    missingId: {
      id = R.id.btn_reading_mode_common_data_manager_delete;
      Button btnReadingModeCommonDataManagerDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnReadingModeCommonDataManagerDelete == null) {
        break missingId;
      }

      id = R.id.cl_reading_mode_common_data_manager_list_item_container;
      ConstraintLayout clReadingModeCommonDataManagerListItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (clReadingModeCommonDataManagerListItemContainer == null) {
        break missingId;
      }

      id = R.id.ll_reading_mode_common_data_manager_swipelayout_bottom_views_container;
      LinearLayout llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer == null) {
        break missingId;
      }

      id = R.id.swipelayout_reading_mode_common_data_manager_list_item_container;
      SwipeLayout swipelayoutReadingModeCommonDataManagerListItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipelayoutReadingModeCommonDataManagerListItemContainer == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_common_data_manager_first_line;
      TextView tvReadingModeCommonDataManagerFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModeCommonDataManagerFirstLine == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_common_data_manager_page;
      TextView tvReadingModeCommonDataManagerPage = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModeCommonDataManagerPage == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_common_data_manager_second_line;
      TextView tvReadingModeCommonDataManagerSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModeCommonDataManagerSecondLine == null) {
        break missingId;
      }

      id = R.id.view_reading_mode_common_data_manager_content_divider;
      View viewReadingModeCommonDataManagerContentDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewReadingModeCommonDataManagerContentDivider == null) {
        break missingId;
      }

      // The cast relies on the layout root being a ConstraintLayout, which matches the rootView
      // field and getRoot.
      return new ListReadingModeCommonDataManagerBinding((ConstraintLayout) rootView,
          btnReadingModeCommonDataManagerDelete, clReadingModeCommonDataManagerListItemContainer,
          llReadingModeCommonDataManagerSwipelayoutBottomViewsContainer,
          swipelayoutReadingModeCommonDataManagerListItemContainer,
          tvReadingModeCommonDataManagerFirstLine, tvReadingModeCommonDataManagerPage,
          tvReadingModeCommonDataManagerSecondLine, viewReadingModeCommonDataManagerContentDivider);
    }
    // Reached only by break. The message carries the resource name of the id saved before the
    // failed lookup, for example R.id.tv_reading_mode_common_data_manager_page when that TextView
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
