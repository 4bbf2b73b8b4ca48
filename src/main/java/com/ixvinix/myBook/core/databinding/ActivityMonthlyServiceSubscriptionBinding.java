/*
 * Holds typed references to the views of the activity_monthly_service_subscription layout, so
 * callers can reach them without repeated id lookups. Both inflate overloads inflate that layout
 * and pass its root to bind. bind searches the root's subtree once per id, in a fixed order, and
 * builds the binding only if every required view is present. Six lookups (the barrier, the four
 * failure buttons and the package container) may return null, and those fields are then stored as
 * null. Any other missing view makes bind throw. bind casts the root to InsetterConstraintLayout,
 * which is the type getRoot returns.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;
import com.ixvinix.myBook.core.view.BookPackageView;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class ActivityMonthlyServiceSubscriptionBinding implements ViewBinding {
  /**
   * The view passed to bind, stored only after the cast in bind succeeds, so it is never null
   * here.
   */
  @NonNull
  private final InsetterConstraintLayout rootView;

  /**
   * Nullable because bind keeps going when this id is absent; callers must check for null before
   * use, as with the other Nullable fields.
   */
  @Nullable
  public final Barrier barrierActivityMonthlySubscribe;

  @Nullable
  public final Button btnAcknowledgeFail;

  @Nullable
  public final Button btnCheckUserServiceFail;

  @Nullable
  public final Button btnFailSubscription;

  @Nullable
  public final Button btnIapUidFail;

  /**
   * Required: if bind finds no view with this id, it throws instead of creating a binding, so this
   * field is never null.
   */
  @NonNull
  public final Button btnInstall;

  @Nullable
  public final ConstraintLayout clPackageContainer;

  @NonNull
  public final BookPackageView cover;

  @NonNull
  public final ProgressBar pbInstalling;

  @NonNull
  public final MomoBookToolBar toolbarMonthlyServiceDetail;

  @NonNull
  public final TextView tvIapExpired;

  @NonNull
  public final TextView tvInstalling;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvServiceName;

  @NonNull
  public final WebView wvDesc;

  /**
   * Private, so instances come only from bind, after every required view was found; it only stores
   * the references it is given.
   */
  private ActivityMonthlyServiceSubscriptionBinding(
      @NonNull InsetterConstraintLayout rootView, @Nullable Barrier barrierActivityMonthlySubscribe,
      @Nullable Button btnAcknowledgeFail, @Nullable Button btnCheckUserServiceFail,
      @Nullable Button btnFailSubscription, @Nullable Button btnIapUidFail,
      @NonNull Button btnInstall, @Nullable ConstraintLayout clPackageContainer,
      @NonNull BookPackageView cover, @NonNull ProgressBar pbInstalling,
      @NonNull MomoBookToolBar toolbarMonthlyServiceDetail, @NonNull TextView tvIapExpired,
      @NonNull TextView tvInstalling, @NonNull TextView tvPrice, @NonNull TextView tvServiceName,
      @NonNull WebView wvDesc) {
    this.rootView = rootView;
    this.barrierActivityMonthlySubscribe = barrierActivityMonthlySubscribe;
    this.btnAcknowledgeFail = btnAcknowledgeFail;
    this.btnCheckUserServiceFail = btnCheckUserServiceFail;
    this.btnFailSubscription = btnFailSubscription;
    this.btnIapUidFail = btnIapUidFail;
    this.btnInstall = btnInstall;
    this.clPackageContainer = clPackageContainer;
    this.cover = cover;
    this.pbInstalling = pbInstalling;
    this.toolbarMonthlyServiceDetail = toolbarMonthlyServiceDetail;
    this.tvIapExpired = tvIapExpired;
    this.tvInstalling = tvInstalling;
    this.tvPrice = tvPrice;
    this.tvServiceName = tvServiceName;
    this.wvDesc = wvDesc;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, root-level layout parameters are not
   * resolved and nothing is attached.
   */
  @NonNull
  public static ActivityMonthlyServiceSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonthlyServiceSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent; a given parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_monthly_service_subscription, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must not be
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonthlyServiceSubscriptionBinding bind(@NonNull View rootView) {
    // On an early exit, id names the required view that was not found.
    int id;
    // Labeled block: each failed required lookup breaks out with id still set to that view's id,
    // skipping the return. For example, if tvPrice is missing, the break after its lookup leaves
    // id equal to R.id.tvPrice for the message below.
    missingId: {
      // The first five lookups, and the one for clPackageContainer, have no null check, so a
      // missing view becomes a null field instead of an error.
      id = R.id.barrierActivityMonthlySubscribe;
      Barrier barrierActivityMonthlySubscribe = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnAcknowledgeFail;
      Button btnAcknowledgeFail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnCheckUserServiceFail;
      Button btnCheckUserServiceFail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnFailSubscription;
      Button btnFailSubscription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnIapUidFail;
      Button btnIapUidFail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnInstall;
      Button btnInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.clPackageContainer;
      ConstraintLayout clPackageContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cover;
      BookPackageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.pbInstalling;
      ProgressBar pbInstalling = ViewBindings.findChildViewById(rootView, id);
      if (pbInstalling == null) {
        break missingId;
      }

      id = R.id.toolbar_monthly_service_detail;
      MomoBookToolBar toolbarMonthlyServiceDetail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMonthlyServiceDetail == null) {
        break missingId;
      }

      id = R.id.tvIapExpired;
      TextView tvIapExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvIapExpired == null) {
        break missingId;
      }

      id = R.id.tvInstalling;
      TextView tvInstalling = ViewBindings.findChildViewById(rootView, id);
      if (tvInstalling == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.wvDesc;
      WebView wvDesc = ViewBindings.findChildViewById(rootView, id);
      if (wvDesc == null) {
        break missingId;
      }

      // The cast requires the root to be an InsetterConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityMonthlyServiceSubscriptionBinding((InsetterConstraintLayout) rootView,
          barrierActivityMonthlySubscribe, btnAcknowledgeFail, btnCheckUserServiceFail,
          btnFailSubscription, btnIapUidFail, btnInstall, clPackageContainer, cover, pbInstalling,
          toolbarMonthlyServiceDetail, tvIapExpired, tvInstalling, tvPrice, tvServiceName, wvDesc);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name of
    // the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing required view is reported, since the lookups stop at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
