/*
 * Wraps the fragment_exchange_book layout in a holder with typed fields for its views. These
 * include a submit button, a serial-code EditText, an error TextView, a logo, two comment
 * TextViews and two container layouts. inflate builds the tree and passes the root to bind. bind
 * finds all eight children by ID in a fixed order before it constructs the holder. Because every
 * field is final and is set only in the private constructor, the only way to get an instance is
 * through inflate or bind.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class FragmentExchangeBookBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so any other top element type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final AppCompatEditText etSerialCode;

  @NonNull
  public final ImageView ivAppFragmentExchangeBookLogo;

  /**
   * llExchangeCode is a LinearLayout found under the root by R.id.ll_exchange_code. It is held
   * here so callers can reach the container as well as the EditText it is looked up next to.
   */
  @NonNull
  public final LinearLayout llExchangeCode;

  @NonNull
  public final ConstraintLayout rlTitleRoot;

  @NonNull
  public final TextView tvAppFragmentExchangeBookComment1;

  @NonNull
  public final TextView tvAppFragmentExchangeBookComment2;

  private FragmentExchangeBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextView errorMsg,
      @NonNull AppCompatEditText etSerialCode, @NonNull ImageView ivAppFragmentExchangeBookLogo,
      @NonNull LinearLayout llExchangeCode, @NonNull ConstraintLayout rlTitleRoot,
      @NonNull TextView tvAppFragmentExchangeBookComment1,
      @NonNull TextView tvAppFragmentExchangeBookComment2) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.errorMsg = errorMsg;
    this.etSerialCode = etSerialCode;
    this.ivAppFragmentExchangeBookLogo = ivAppFragmentExchangeBookLogo;
    this.llExchangeCode = llExchangeCode;
    this.rlTitleRoot = rlTitleRoot;
    this.tvAppFragmentExchangeBookComment1 = tvAppFragmentExchangeBookComment1;
    this.tvAppFragmentExchangeBookComment2 = tvAppFragmentExchangeBookComment2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExchangeBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only shapes the root's layout params, and the
    // attach, when requested, is done by addView just below.
    View root = inflater.inflate(R.layout.fragment_exchange_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeBookBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // With eight lookups, the reported ID depends on order. For example, if et_serial_code and
    // ll_exchange_code are both absent, the message names et_serial_code, the third lookup, and
    // the later ones are never tried.
    missingId: {
      id = R.id.btn_submit;
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.et_serial_code;
      AppCompatEditText etSerialCode = ViewBindings.findChildViewById(rootView, id);
      if (etSerialCode == null) {
        break missingId;
      }

      id = R.id.iv_app_fragment_exchange_book_logo;
      ImageView ivAppFragmentExchangeBookLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppFragmentExchangeBookLogo == null) {
        break missingId;
      }

      id = R.id.ll_exchange_code;
      LinearLayout llExchangeCode = ViewBindings.findChildViewById(rootView, id);
      if (llExchangeCode == null) {
        break missingId;
      }

      // rlTitleRoot is typed as ConstraintLayout here, so a view with this ID of any other type
      // would not match what the field expects.
      id = R.id.rlTitleRoot;
      ConstraintLayout rlTitleRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleRoot == null) {
        break missingId;
      }

      id = R.id.tv_app_fragment_exchange_book_comment_1;
      TextView tvAppFragmentExchangeBookComment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAppFragmentExchangeBookComment1 == null) {
        break missingId;
      }

      id = R.id.tv_app_fragment_exchange_book_comment_2;
      TextView tvAppFragmentExchangeBookComment2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAppFragmentExchangeBookComment2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and every one is known to be non-null at this
      // point.
      return new FragmentExchangeBookBinding((ConstraintLayout) rootView, btnSubmit, errorMsg,
          etSerialCode, ivAppFragmentExchangeBookLogo, llExchangeCode, rlTitleRoot,
          tvAppFragmentExchangeBookComment1, tvAppFragmentExchangeBookComment2);
    }
    // This is reached only through a break, with id set to the first ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
