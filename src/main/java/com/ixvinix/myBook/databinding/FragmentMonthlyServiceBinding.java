/*
 * Wraps the fragment_monthly_service layout in a holder with a recycler layout, a RecyclerView and
 * a nested binding for an included buy-now layout. inflate builds the tree and hands the root to
 * bind. bind resolves the three children by ID in order and wraps the included view in
 * LayoutAppBuyNowBinding. It builds the holder only when all three are found.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.MomoBookRecyclerLayout;

public final class FragmentMonthlyServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds a binding, not a view. The included layout's own children are reached through
   * it rather than through fields here.
   */
  @NonNull
  public final LayoutAppBuyNowBinding layoutAppBuyNow;

  @NonNull
  public final MomoBookRecyclerLayout rvMomoBook;

  @NonNull
  public final RecyclerView rvMonthlyService;

  private FragmentMonthlyServiceBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutAppBuyNowBinding layoutAppBuyNow,
      @NonNull MomoBookRecyclerLayout rvMomoBook, @NonNull RecyclerView rvMonthlyService) {
    this.rootView = rootView;
    this.layoutAppBuyNow = layoutAppBuyNow;
    this.rvMomoBook = rvMomoBook;
    this.rvMonthlyService = rvMonthlyService;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthlyServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthlyServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monthly_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthlyServiceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.layout_app_buy_now;
      // The include is looked up as a plain View, because only its root is needed to create the
      // nested binding.
      View layoutAppBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBuyNow == null) {
        break missingId;
      }
      // Binding happens at once, before the next lookup. A missing include therefore breaks out
      // before any nested bind runs.
      LayoutAppBuyNowBinding binding_layoutAppBuyNow = LayoutAppBuyNowBinding.bind(layoutAppBuyNow);

      id = R.id.rv_momo_book;
      MomoBookRecyclerLayout rvMomoBook = ViewBindings.findChildViewById(rootView, id);
      if (rvMomoBook == null) {
        break missingId;
      }

      id = R.id.rv_monthly_service;
      RecyclerView rvMonthlyService = ViewBindings.findChildViewById(rootView, id);
      if (rvMonthlyService == null) {
        break missingId;
      }

      // The nested binding, not the raw include view, is stored in the holder.
      return new FragmentMonthlyServiceBinding((FrameLayout) rootView, binding_layoutAppBuyNow,
          rvMomoBook, rvMonthlyService);
    }
    // Only the three IDs checked in this method can end up in id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
