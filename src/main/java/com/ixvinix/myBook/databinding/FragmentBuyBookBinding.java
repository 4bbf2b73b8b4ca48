/*
 * Wraps the fragment_buy_book layout in a holder with typed fields for six views. These are a
 * no-network image and layout, a tab strip, two toolbars and a ViewPager2. inflate creates the
 * tree and hands the root to bind. bind resolves each child by ID in a fixed order and builds the
 * immutable holder only when all six are found. Otherwise it throws, naming the first ID that was
 * absent.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

public final class FragmentBuyBookBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to FrameLayout, so the layout's top element must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDisconnectWifiOff;

  @NonNull
  public final ConstraintLayout noNetworkLayout;

  @NonNull
  public final TabLayout tabBuyBook;

  /**
   * Both titleBuyBook and toolbarBuyBook are MomoBookToolBar instances. They are told apart only
   * by their IDs, title_buyBook and toolbar_buy_book.
   */
  @NonNull
  public final MomoBookToolBar titleBuyBook;

  @NonNull
  public final MomoBookToolBar toolbarBuyBook;

  @NonNull
  public final ViewPager2 viewpagerBuyBook;

  private FragmentBuyBookBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgDisconnectWifiOff, @NonNull ConstraintLayout noNetworkLayout,
      @NonNull TabLayout tabBuyBook, @NonNull MomoBookToolBar titleBuyBook,
      @NonNull MomoBookToolBar toolbarBuyBook, @NonNull ViewPager2 viewpagerBuyBook) {
    this.rootView = rootView;
    this.imgDisconnectWifiOff = imgDisconnectWifiOff;
    this.noNetworkLayout = noNetworkLayout;
    this.tabBuyBook = tabBuyBook;
    this.titleBuyBook = titleBuyBook;
    this.toolbarBuyBook = toolbarBuyBook;
    this.viewpagerBuyBook = viewpagerBuyBook;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the parent's layout params on the
    // root, while the caller decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_buy_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyBookBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // The lookups run in field order. For example, if both tab_buy_book and viewpager_buy_book are
    // absent, the exception names tab_buy_book, because that break happens first.
    missingId: {
      id = R.id.img_disconnect_wifiOff;
      ImageView imgDisconnectWifiOff = ViewBindings.findChildViewById(rootView, id);
      if (imgDisconnectWifiOff == null) {
        break missingId;
      }

      id = R.id.no_network_layout;
      ConstraintLayout noNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkLayout == null) {
        break missingId;
      }

      id = R.id.tab_buy_book;
      TabLayout tabBuyBook = ViewBindings.findChildViewById(rootView, id);
      if (tabBuyBook == null) {
        break missingId;
      }

      id = R.id.title_buyBook;
      MomoBookToolBar titleBuyBook = ViewBindings.findChildViewById(rootView, id);
      if (titleBuyBook == null) {
        break missingId;
      }

      id = R.id.toolbar_buy_book;
      MomoBookToolBar toolbarBuyBook = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBuyBook == null) {
        break missingId;
      }

      id = R.id.viewpager_buy_book;
      ViewPager2 viewpagerBuyBook = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerBuyBook == null) {
        break missingId;
      }

      // This line is reached only after every lookup above returned non-null, so no field of the
      // holder is ever null.
      return new FragmentBuyBookBinding((FrameLayout) rootView, imgDisconnectWifiOff,
          noNetworkLayout, tabBuyBook, titleBuyBook, toolbarBuyBook, viewpagerBuyBook);
    }
    // id still holds the ID of the lookup that failed. Its full resource name becomes the message
    // of a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
