/*
 * Binds the six views of the book_case_view layout, which is inflated into a parent supplied by
 * the caller. inflate attaches the layout's views to parent and binds parent itself, so getRoot
 * returns the parent and bind searches its subtree. bind does no cast, so any View can be the
 * root.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

public final class BookCaseViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView cardViewContainer;

  @NonNull
  public final ImageView ivBookPackage;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final TextView tvSticker;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewFocus;

  private BookCaseViewBinding(@NonNull View rootView, @NonNull CardView cardViewContainer,
      @NonNull ImageView ivBookPackage, @NonNull ImageView ivVideoIcon, @NonNull TextView tvSticker,
      @NonNull TextView tvTitle, @NonNull View viewFocus) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.ivBookPackage = ivBookPackage;
    this.ivVideoIcon = ivVideoIcon;
    this.tvSticker = tvSticker;
    this.tvTitle = tvTitle;
    this.viewFocus = viewFocus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant; a parent is required because it becomes the binding's root.
   */
  @NonNull
  public static BookCaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // NonNull is only an annotation, so this runtime check fails fast with the message "parent"
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent
    // directly.
    inflater.inflate(R.layout.book_case_view, parent);
    // parent, not the inflated view, is bound, so the lookups search everything inside parent.
    return bind(parent);
  }

  @NonNull
  public static BookCaseViewBinding bind(@NonNull View rootView) {
    // On an early exit, id names the required view that was not found.
    int id;
    // Each lookup is required; the first null breaks out with id naming that view, and the code
    // after this block throws.
    missingId: {
      id = R.id.card_view_container;
      CardView cardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContainer == null) {
        break missingId;
      }

      id = R.id.ivBookPackage;
      ImageView ivBookPackage = ViewBindings.findChildViewById(rootView, id);
      if (ivBookPackage == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.tvSticker;
      TextView tvSticker = ViewBindings.findChildViewById(rootView, id);
      if (tvSticker == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_focus;
      View viewFocus = ViewBindings.findChildViewById(rootView, id);
      if (viewFocus == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, since its field type is plain View.
      return new BookCaseViewBinding(rootView, cardViewContainer, ivBookPackage, ivVideoIcon,
          tvSticker, tvTitle, viewFocus);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
