/*
 * Declares the binding for the setting_page_relativelayout_item layout, which exposes nine views
 * and five bindable values: main, sub and right text plus two show/hide flags. Callers get an
 * instance from inflate or bind and push values through the abstract setters; a subclass
 * implements those setters and turns the values into view state. The getters only read back the
 * stored fields. The overloads that take no component pass DataBindingUtil's default component on
 * to the overloads that take one.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvinix.myBook.R;

/**
 * The views are fixed when the object is built, and the bindable values are changed only through
 * the setters.
 */
public abstract class SettingPageRelativelayoutItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierFuncBtn;

  @NonNull
  public final ImageView ivAlignRight;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ImageView ivSyncIcon;

  @NonNull
  public final ConstraintLayout llSettingPageItemRoot;

  @NonNull
  public final ToggleButton switchAlignRight;

  @NonNull
  public final TextView tvAlignLeft;

  @NonNull
  public final TextView tvAlignRight;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * The field is protected so the subclass setter can store the value that getMainText later
   * returns.
   */
  @Bindable
  protected String mMainText;

  @Bindable
  protected String mSubText;

  @Bindable
  protected String mRightText;

  @Bindable
  protected Boolean mShowSyncIcon;

  @Bindable
  protected Boolean mShowIvAlignRight;

  /**
   * The subclass finds the views and passes them in already cast; because the fields are final,
   * each binding keeps the same views for its whole life.
   */
  protected SettingPageRelativelayoutItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierFuncBtn, ImageView ivAlignRight, ImageView ivRemove,
      ImageView ivSyncIcon, ConstraintLayout llSettingPageItemRoot, ToggleButton switchAlignRight,
      TextView tvAlignLeft, TextView tvAlignRight, TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierFuncBtn = barrierFuncBtn;
    this.ivAlignRight = ivAlignRight;
    this.ivRemove = ivRemove;
    this.ivSyncIcon = ivSyncIcon;
    this.llSettingPageItemRoot = llSettingPageItemRoot;
    this.switchAlignRight = switchAlignRight;
    this.tvAlignLeft = tvAlignLeft;
    this.tvAlignRight = tvAlignRight;
    this.tvSubtitle = tvSubtitle;
  }

  /**
   * An implementation must store the value in mMainText, otherwise getMainText would not reflect
   * what was set.
   */
  public abstract void setMainText(@Nullable String mainText);

  @Nullable
  public String getMainText() {
    return mMainText;
  }

  public abstract void setSubText(@Nullable String subText);

  @Nullable
  public String getSubText() {
    return mSubText;
  }

  public abstract void setRightText(@Nullable String rightText);

  @Nullable
  public String getRightText() {
    return mRightText;
  }

  /**
   * Null is allowed here, so an implementation has to decide how a missing flag shows on screen.
   */
  public abstract void setShowSyncIcon(@Nullable Boolean showSyncIcon);

  @Nullable
  public Boolean getShowSyncIcon() {
    return mShowSyncIcon;
  }

  public abstract void setShowIvAlignRight(@Nullable Boolean showIvAlignRight);

  @Nullable
  public Boolean getShowIvAlignRight() {
    return mShowIvAlignRight;
  }

  @NonNull
  public static SettingPageRelativelayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both inflate paths build the binding in the same
    // way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingPageRelativelayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library inflates the fixed layout id and, when attachToRoot is true, adds the result to
    // root.
    return ViewDataBinding.<SettingPageRelativelayoutItemBinding>inflateInternal(inflater, R.layout.setting_page_relativelayout_item, root, attachToRoot, component);
  }

  @NonNull
  public static SettingPageRelativelayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingPageRelativelayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the inflated view is returned unattached, with no parent layout
    // params applied.
    return ViewDataBinding.<SettingPageRelativelayoutItemBinding>inflateInternal(inflater, R.layout.setting_page_relativelayout_item, null, false, component);
  }

  public static SettingPageRelativelayoutItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingPageRelativelayoutItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to create for an existing view; the result is
    // cast to this type.
    return (SettingPageRelativelayoutItemBinding)bind(component, view, R.layout.setting_page_relativelayout_item);
  }
}
