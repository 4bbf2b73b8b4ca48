/*
 * Declares the data-binding surface for monthly_item_view: six typed view fields and one bindable
 * Boolean variable, isFocus. The setter for isFocus is abstract and is implemented by
 * MonthlyItemViewBindingImpl, which also schedules the rebind. Every static inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with this layout id. They use
 * DataBindingUtil's default component unless a component is passed explicitly.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvinix.myBook.core.R;

public abstract class MonthlyItemViewBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardViewContainer;

  @NonNull
  public final ConstraintLayout constraintLayoutBookPackageView;

  @NonNull
  public final ImageView ivMonthlyService;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final TextView tvSticker;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until set. The subclass's executeBindings reads null as false.
   */
  @Bindable
  protected Boolean mIsFocus;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks.
   * MonthlyItemViewBindingImpl passes 0.
   */
  protected MonthlyItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardViewContainer, ConstraintLayout constraintLayoutBookPackageView,
      ImageView ivMonthlyService, ImageView ivVideo, TextView tvSticker, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardViewContainer = cardViewContainer;
    this.constraintLayoutBookPackageView = constraintLayoutBookPackageView;
    this.ivMonthlyService = ivMonthlyService;
    this.ivVideo = ivVideo;
    this.tvSticker = tvSticker;
    this.tvTitle = tvTitle;
  }

  public abstract void setIsFocus(@Nullable Boolean isFocus);

  @Nullable
  public Boolean getIsFocus() {
    return mIsFocus;
  }

  @NonNull
  public static MonthlyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so a DataBindingComponent set globally through DataBindingUtil
    // applies to bindings created here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MonthlyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MonthlyItemViewBinding>inflateInternal(inflater, R.layout.monthly_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static MonthlyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MonthlyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MonthlyItemViewBinding>inflateInternal(inflater, R.layout.monthly_item_view, null, false, component);
  }

  public static MonthlyItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MonthlyItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view. The cast assumes
    // the view was inflated from monthly_item_view.
    return (MonthlyItemViewBinding) bind(component, view, R.layout.monthly_item_view);
  }
}
