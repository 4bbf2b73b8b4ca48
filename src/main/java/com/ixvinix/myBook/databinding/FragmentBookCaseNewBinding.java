/*
 * Wraps the fragment_book_case_new layout in a holder with typed fields for its recycler layout
 * and toolbar. inflate builds the view tree and passes its root to bind. bind looks both children
 * up by ID and stores them, with the root, in final fields. Callers that already have the root
 * view can call bind directly and skip inflation.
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

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;
import com.ixvinix.myBook.view.MomoBookRecyclerLayout;

public final class FragmentBookCaseNewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so a layout whose top element is
   * another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MomoBookRecyclerLayout rvMomoBook;

  @NonNull
  public final MomoBookToolBar toolbarBookCase;

  private FragmentBookCaseNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MomoBookRecyclerLayout rvMomoBook, @NonNull MomoBookToolBar toolbarBookCase) {
    this.rootView = rootView;
    this.rvMomoBook = rvMomoBook;
    this.toolbarBookCase = toolbarBookCase;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCaseNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from the layout file, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCaseNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given, it still supplies the
    // layout params for the root, and the optional attach happens by hand just below.
    View root = inflater.inflate(R.layout.fragment_book_case_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCaseNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Worked case: if rv_momo_book is found but toolbar_book_case is not, id holds
    // R.id.toolbar_book_case when the break runs. Each lookup sets id before it searches, which is
    // what makes the message name the right view.
    missingId: {
      id = R.id.rv_momo_book;
      MomoBookRecyclerLayout rvMomoBook = ViewBindings.findChildViewById(rootView, id);
      if (rvMomoBook == null) {
        break missingId;
      }

      id = R.id.toolbar_book_case;
      MomoBookToolBar toolbarBookCase = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBookCase == null) {
        break missingId;
      }

      return new FragmentBookCaseNewBinding((ConstraintLayout) rootView, rvMomoBook,
          toolbarBookCase);
    }
    // getResourceName returns the full package:id/name form of the missing ID, and that string
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
