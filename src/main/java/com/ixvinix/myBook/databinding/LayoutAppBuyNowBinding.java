/*
 * Wraps the buy-now layout as a typed object. inflate builds the layout_app_buy_now hierarchy, and
 * bind finds its one required TextView and stores it with the root InsetterConstraintLayout, which
 * getRoot returns. Callers can inflate a fresh view or bind a view that is already inflated. Both
 * paths end in the same lookup, which throws a NullPointerException naming the ID when the text
 * view is absent.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class LayoutAppBuyNowBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final TextView textAppBuyNow;

  private LayoutAppBuyNowBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull TextView textAppBuyNow) {
    this.rootView = rootView;
    this.textAppBuyNow = textAppBuyNow;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppBuyNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppBuyNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step, so bind always gets the layout's own root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_app_buy_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppBuyNowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the one that is missing.
    int id;
    missingId: {
      id = R.id.text_app_buy_now;
      TextView textAppBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (textAppBuyNow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be an InsetterConstraintLayout; any other root type
      // throws ClassCastException here.
      return new LayoutAppBuyNowBinding((InsetterConstraintLayout) rootView, textAppBuyNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
