/*
 * Gives typed access to the view_stub_book_name layout, whose ConstraintLayout root holds three
 * TextViews, a cover ImageView and a Barrier. Both inflate overloads route through bind. bind is
 * the one place where the five child views are resolved by ID and checked for presence before the
 * binding is built.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class ViewStubBookNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierBookNameModeCover;

  @NonNull
  public final TextView tvAppBookNameModeAuthor;

  @NonNull
  public final TextView tvAppBookNameModeDeliveryDate;

  @NonNull
  public final TextView tvAppBookNameModeTitle;

  @NonNull
  public final ImageView viewBookNameModeBookCover;

  private ViewStubBookNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBookNameModeCover, @NonNull TextView tvAppBookNameModeAuthor,
      @NonNull TextView tvAppBookNameModeDeliveryDate, @NonNull TextView tvAppBookNameModeTitle,
      @NonNull ImageView viewBookNameModeBookCover) {
    this.rootView = rootView;
    this.barrierBookNameModeCover = barrierBookNameModeCover;
    this.tvAppBookNameModeAuthor = tvAppBookNameModeAuthor;
    this.tvAppBookNameModeDeliveryDate = tvAppBookNameModeDeliveryDate;
    this.tvAppBookNameModeTitle = tvAppBookNameModeTitle;
    this.viewBookNameModeBookCover = viewBookNameModeBookCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubBookNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubBookNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view. The explicit addView below does the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_stub_book_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubBookNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: barrier, author, delivery date, title, cover. The first null
    // breaks out of this block, so only that one ID is reported even when several are absent. For
    // example, a layout lacking both author and title yields a message naming
    // tv_app_book_name_mode_author.
    missingId: {
      Barrier barrierBookNameModeCover = ViewBindings.findChildViewById(rootView, R.id.barrier_book_name_mode_cover);
      if (barrierBookNameModeCover == null) {
        id = R.id.barrier_book_name_mode_cover;
        break missingId;
      }
      TextView tvAppBookNameModeAuthor = ViewBindings.findChildViewById(rootView, R.id.tv_app_book_name_mode_author);
      if (tvAppBookNameModeAuthor == null) {
        id = R.id.tv_app_book_name_mode_author;
        break missingId;
      }
      TextView tvAppBookNameModeDeliveryDate = ViewBindings.findChildViewById(rootView, R.id.tv_app_book_name_mode_delivery_date);
      if (tvAppBookNameModeDeliveryDate == null) {
        id = R.id.tv_app_book_name_mode_delivery_date;
        break missingId;
      }
      TextView tvAppBookNameModeTitle = ViewBindings.findChildViewById(rootView, R.id.tv_app_book_name_mode_title);
      if (tvAppBookNameModeTitle == null) {
        id = R.id.tv_app_book_name_mode_title;
        break missingId;
      }
      ImageView viewBookNameModeBookCover = ViewBindings.findChildViewById(rootView, R.id.view_book_name_mode_book_cover);
      if (viewBookNameModeBookCover == null) {
        id = R.id.view_book_name_mode_book_cover;
        break missingId;
      }
      // Reached only when all five lookups returned non-null. The root is cast to
      // ConstraintLayout, so any other root type throws ClassCastException.
      return new ViewStubBookNameBinding((ConstraintLayout) rootView, barrierBookNameModeCover,
          tvAppBookNameModeAuthor, tvAppBookNameModeDeliveryDate, tvAppBookNameModeTitle,
          viewBookNameModeBookCover);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the exact
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
