/*
 * Declares the data-binding contract for the setting_page_relativelayout_devices_item layout: five
 * view references and four bindable values. The setters are abstract, so a subclass decides how
 * values reach the views, while the getters return the last stored values. Instances come from the
 * inflate or bind factories, which go through ViewDataBinding with either the default
 * DataBindingComponent or one passed explicitly.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvinix.myBook.R;

public abstract class SettingPageRelativelayoutDevicesItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ConstraintLayout llSettingPageItemRoot;

  @NonNull
  public final TextView tvAlignLeft;

  @NonNull
  public final TextView tvAlignRight;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Protected so the implementing subclass can store into it. Each getter returns one of these
   * fields unchanged, which is null until the matching setter runs.
   */
  @Bindable
  protected String mMainText;

  @Bindable
  protected String mRightText;

  /**
   * Boxed Boolean, so null is a possible value distinct from false.
   */
  @Bindable
  protected Boolean mShowSyncIcon;

  @Bindable
  protected String mSubText;

  protected SettingPageRelativelayoutDevicesItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivRemove, ConstraintLayout llSettingPageItemRoot,
      TextView tvAlignLeft, TextView tvAlignRight, TextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRemove = ivRemove;
    this.llSettingPageItemRoot = llSettingPageItemRoot;
    this.tvAlignLeft = tvAlignLeft;
    this.tvAlignRight = tvAlignRight;
    this.tvSubtitle = tvSubtitle;
  }

  /**
   * Abstract because the subclass chooses how a new value is pushed into the views. The getter
   * below only reflects what was stored.
   */
  public abstract void setMainText(@Nullable String mainText);

  @Nullable
  public String getMainText() {
    return mMainText;
  }

  public abstract void setRightText(@Nullable String rightText);

  @Nullable
  public String getRightText() {
    return mRightText;
  }

  public abstract void setShowSyncIcon(@Nullable Boolean showSyncIcon);

  @Nullable
  public Boolean getShowSyncIcon() {
    return mShowSyncIcon;
  }

  public abstract void setSubText(@Nullable String subText);

  @Nullable
  public String getSubText() {
    return mSubText;
  }

  @NonNull
  public static SettingPageRelativelayoutDevicesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingPageRelativelayoutDevicesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout by its id and returns the binding for it. root and
    // attachToRoot follow the usual LayoutInflater meaning.
    return ViewDataBinding.<SettingPageRelativelayoutDevicesItemBinding>inflateInternal(inflater, R.layout.setting_page_relativelayout_devices_item, root, attachToRoot, component);
  }

  @NonNull
  public static SettingPageRelativelayoutDevicesItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingPageRelativelayoutDevicesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the overload above, but with no parent and no attaching, so the caller must add
    // getRoot() to a hierarchy.
    return ViewDataBinding.<SettingPageRelativelayoutDevicesItemBinding>inflateInternal(inflater, R.layout.setting_page_relativelayout_devices_item, null, false, component);
  }

  public static SettingPageRelativelayoutDevicesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingPageRelativelayoutDevicesItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind resolves a binding for this layout id and view. The cast
    // requires the view to come from this layout.
    return (SettingPageRelativelayoutDevicesItemBinding)bind(component, view, R.layout.setting_page_relativelayout_devices_item);
  }
}
