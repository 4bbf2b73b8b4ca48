/*
 * Wraps the bookcase-type popup menu layout: a LinearLayout root holding four AppCompatTextView
 * options for all books, book, comic and magazine. inflate builds layout_popup_menu_bookcase_type
 * and passes the root to bind, which can also be called on a view that is already inflated. bind
 * resolves the four options one after another and builds the object only when every lookup
 * succeeds. The first missing ID is reported in a NullPointerException, and getRoot returns the
 * LinearLayout the options were found under.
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

public final class LayoutPopupMenuBookcaseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView myBookCaseAllBooks;

  @NonNull
  public final AppCompatTextView myBookCaseBook;

  @NonNull
  public final AppCompatTextView myBookCaseComic;

  @NonNull
  public final AppCompatTextView myBookCaseMagazine;

  /**
   * Private, and reached only from bind after all four lookups have returned views, so none of the
   * public fields can hold null.
   */
  private LayoutPopupMenuBookcaseTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView myBookCaseAllBooks, @NonNull AppCompatTextView myBookCaseBook,
      @NonNull AppCompatTextView myBookCaseComic, @NonNull AppCompatTextView myBookCaseMagazine) {
    this.rootView = rootView;
    this.myBookCaseAllBooks = myBookCaseAllBooks;
    this.myBookCaseBook = myBookCaseBook;
    this.myBookCaseComic = myBookCaseComic;
    this.myBookCaseMagazine = myBookCaseMagazine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupMenuBookcaseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupMenuBookcaseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The root is attached below when attachToParent is
    // true, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.layout_popup_menu_bookcase_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupMenuBookcaseTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    // Lookups run in the order all books, book, comic, magazine. If comic and magazine are both
    // missing, the exception names my_book_case_comic because the block is left at that point.
    missingId: {
      id = R.id.my_book_case_all_books;
      AppCompatTextView myBookCaseAllBooks = ViewBindings.findChildViewById(rootView, id);
      if (myBookCaseAllBooks == null) {
        break missingId;
      }

      id = R.id.my_book_case_book;
      AppCompatTextView myBookCaseBook = ViewBindings.findChildViewById(rootView, id);
      if (myBookCaseBook == null) {
        break missingId;
      }

      id = R.id.my_book_case_comic;
      AppCompatTextView myBookCaseComic = ViewBindings.findChildViewById(rootView, id);
      if (myBookCaseComic == null) {
        break missingId;
      }

      id = R.id.my_book_case_magazine;
      AppCompatTextView myBookCaseMagazine = ViewBindings.findChildViewById(rootView, id);
      if (myBookCaseMagazine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutPopupMenuBookcaseTypeBinding((LinearLayout) rootView, myBookCaseAllBooks,
          myBookCaseBook, myBookCaseComic, myBookCaseMagazine);
    }
    // The numeric id is turned into its package:id/name form, so a missing magazine option yields
    // a message ending in id/my_book_case_magazine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
