/*
 * Binds the view_book_list screen: an InsetterConstraintLayout root holding a toolbar, a no-data
 * TextView, and two included layouts that get their own nested bindings. bind finds each child by
 * id in order. For an included layout it passes the found view to that layout's own bind, so a
 * failure inside a nested bind comes from that class. A missing id at this level throws an
 * exception naming it.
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
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class ViewBookListBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final LayoutAppBuyNowBinding layoutBuyNow;

  @NonNull
  public final LayoutBookGridAndListBinding layoutContent;

  @NonNull
  public final MomoBookToolBar toolbar;

  @NonNull
  public final TextView tvNoData;

  private ViewBookListBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull LayoutAppBuyNowBinding layoutBuyNow,
      @NonNull LayoutBookGridAndListBinding layoutContent, @NonNull MomoBookToolBar toolbar,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.layoutBuyNow = layoutBuyNow;
    this.layoutContent = layoutContent;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutBuyNow;
      View layoutBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuyNow == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, so its inner views are reached through
      // layoutBuyNow rather than through this class.
      LayoutAppBuyNowBinding binding_layoutBuyNow = LayoutAppBuyNowBinding.bind(layoutBuyNow);

      id = R.id.layout_content;
      View layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so a problem inside the content layout is
      // reported before a missing toolbar would be.
      LayoutBookGridAndListBinding binding_layoutContent = LayoutBookGridAndListBinding.bind(layoutContent);

      id = R.id.toolbar;
      MomoBookToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast requires the root to be an InsetterConstraintLayout; any other view type throws
      // ClassCastException.
      return new ViewBookListBinding((InsetterConstraintLayout) rootView, binding_layoutBuyNow,
          binding_layoutContent, toolbar, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
