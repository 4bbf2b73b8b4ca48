/*
 * Binds the cart view fragment layout, a RelativeLayout root, to fields for its two image views, a
 * button row with its label, a content text, a go-to-store area, and left and right page areas.
 * Every creation path ends in bind, which looks up eight children by ID in a fixed sequence and
 * returns an instance only when each one exists. The cart page field is not looked up: it is the
 * root itself, so it and getRoot() always return the same object. All fields are final, so a
 * binding stays tied to the tree it was made from.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class FragmentReadingModeCommonCartViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivReadingModeCommonAboutUs;

  @NonNull
  public final ImageView ivShop;

  @NonNull
  public final LinearLayout layoutReadingModeCommonBtn;

  /**
   * Same instance as rootView, so anything set on it, such as visibility or padding, applies to
   * the whole layout.
   */
  @NonNull
  public final RelativeLayout rlReadingModeCommonCartPage;

  @NonNull
  public final RelativeLayout rlReadingModeCommonGoToStore;

  @NonNull
  public final TextView tvReadingModeCommonBtn;

  @NonNull
  public final TextView tvReadingModeCommonShoppingCartPageContent;

  @NonNull
  public final RelativeLayout viewReadingModeCommonDirectLeftPage;

  @NonNull
  public final RelativeLayout viewReadingModeCommonDirectRightPage;

  /**
   * Private so that bind, after all its checks, is the only way in. Several parameters share a
   * type, so a swapped argument in the call at the end of bind would compile yet put a view in the
   * wrong field.
   */
  private FragmentReadingModeCommonCartViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivReadingModeCommonAboutUs, @NonNull ImageView ivShop,
      @NonNull LinearLayout layoutReadingModeCommonBtn,
      @NonNull RelativeLayout rlReadingModeCommonCartPage,
      @NonNull RelativeLayout rlReadingModeCommonGoToStore,
      @NonNull TextView tvReadingModeCommonBtn,
      @NonNull TextView tvReadingModeCommonShoppingCartPageContent,
      @NonNull RelativeLayout viewReadingModeCommonDirectLeftPage,
      @NonNull RelativeLayout viewReadingModeCommonDirectRightPage) {
    this.rootView = rootView;
    this.ivReadingModeCommonAboutUs = ivReadingModeCommonAboutUs;
    this.ivShop = ivShop;
    this.layoutReadingModeCommonBtn = layoutReadingModeCommonBtn;
    this.rlReadingModeCommonCartPage = rlReadingModeCommonCartPage;
    this.rlReadingModeCommonGoToStore = rlReadingModeCommonGoToStore;
    this.tvReadingModeCommonBtn = tvReadingModeCommonBtn;
    this.tvReadingModeCommonShoppingCartPageContent = tvReadingModeCommonShoppingCartPageContent;
    this.viewReadingModeCommonDirectLeftPage = viewReadingModeCommonDirectLeftPage;
    this.viewReadingModeCommonDirectRightPage = viewReadingModeCommonDirectRightPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModeCommonCartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModeCommonCartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attachment lets the parent supply layout parameters only. addView attaches
    // afterward when attachToParent is true, and a null parent at that point throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reading_mode_common_cart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModeCommonCartViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.iv_reading_mode_common_about_us;
      ImageView ivReadingModeCommonAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (ivReadingModeCommonAboutUs == null) {
        break missingId;
      }

      // Example: with the about-us icon present but iv_shop absent, id is left as R.id.iv_shop,
      // the break skips every later lookup, and the error names iv_shop.
      id = R.id.iv_shop;
      ImageView ivShop = ViewBindings.findChildViewById(rootView, id);
      if (ivShop == null) {
        break missingId;
      }

      id = R.id.layout_reading_mode_common_btn;
      LinearLayout layoutReadingModeCommonBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingModeCommonBtn == null) {
        break missingId;
      }

      // The root is taken as the cart page directly; this cast fails with ClassCastException
      // before any later lookup if the root is not a RelativeLayout.
      RelativeLayout rlReadingModeCommonCartPage = (RelativeLayout) rootView;

      // id is not reassigned for the cart page, so any failure reported after this point always
      // names a looked-up child, never the root.
      id = R.id.rl_reading_mode_common_go_to_store;
      RelativeLayout rlReadingModeCommonGoToStore = ViewBindings.findChildViewById(rootView, id);
      if (rlReadingModeCommonGoToStore == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_common_btn;
      TextView tvReadingModeCommonBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModeCommonBtn == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_common_shopping_cart_page_content;
      TextView tvReadingModeCommonShoppingCartPageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModeCommonShoppingCartPageContent == null) {
        break missingId;
      }

      id = R.id.view_reading_mode_common_direct_left_page;
      RelativeLayout viewReadingModeCommonDirectLeftPage = ViewBindings.findChildViewById(rootView, id);
      if (viewReadingModeCommonDirectLeftPage == null) {
        break missingId;
      }

      id = R.id.view_reading_mode_common_direct_right_page;
      RelativeLayout viewReadingModeCommonDirectRightPage = ViewBindings.findChildViewById(rootView, id);
      if (viewReadingModeCommonDirectRightPage == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail once the earlier cast succeeded.
      return new FragmentReadingModeCommonCartViewBinding((RelativeLayout) rootView,
          ivReadingModeCommonAboutUs, ivShop, layoutReadingModeCommonBtn, rlReadingModeCommonCartPage,
          rlReadingModeCommonGoToStore, tvReadingModeCommonBtn,
          tvReadingModeCommonShoppingCartPageContent, viewReadingModeCommonDirectLeftPage,
          viewReadingModeCommonDirectRightPage);
    }
    // Only the ID of the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
