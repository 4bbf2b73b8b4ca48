/*
 * Wraps the book-type popup menu layout: a LinearLayout root holding three AppCompatTextView
 * filter options, one each for all, book and video. inflate builds layout_popup_menu_book_type and
 * passes the root to bind, or bind is called on a view that is already inflated. bind resolves the
 * three options in a fixed order and constructs the object only when all are present. Otherwise it
 * throws a NullPointerException naming the first absent ID.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class LayoutPopupMenuBookTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView searchFilterAll;

  @NonNull
  public final AppCompatTextView searchFilterBook;

  @NonNull
  public final AppCompatTextView searchFilterVideo;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees all three
   * options were found.
   */
  private LayoutPopupMenuBookTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView searchFilterAll, @NonNull AppCompatTextView searchFilterBook,
      @NonNull AppCompatTextView searchFilterVideo) {
    this.rootView = rootView;
    this.searchFilterAll = searchFilterAll;
    this.searchFilterBook = searchFilterBook;
    this.searchFilterVideo = searchFilterVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuBookTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuBookTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching. The explicit addView attaches only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_popup_menu_book_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMenuBookTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    // Lookups go all, book, video. For example, a layout lacking search_filter_book and
    // search_filter_video reports only search_filter_book.
    missingId: {
      id = R.id.search_filter_all;
      AppCompatTextView searchFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterAll == null) {
        break missingId;
      }

      id = R.id.search_filter_book;
      AppCompatTextView searchFilterBook = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterBook == null) {
        break missingId;
      }

      id = R.id.search_filter_video;
      AppCompatTextView searchFilterVideo = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterVideo == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new LayoutPopupMenuBookTypeBinding((LinearLayout) rootView, searchFilterAll,
          searchFilterBook, searchFilterVideo);
    }
    // getResourceName expands the id into its full package:id/name form, so the message identifies
    // the view by its layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
