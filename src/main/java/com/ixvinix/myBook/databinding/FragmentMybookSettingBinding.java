/*
 * Gives typed access to the views of the fragment_mybook_setting layout through the androidx data
 * binding library. Callers either inflate the layout with one of the inflate overloads or attach
 * to an already inflated root with bind, and both paths resolve R.layout.fragment_mybook_setting
 * through ViewDataBinding. The public final fields are filled once in the constructor and then
 * read by callers to reach each settings row, device row, header text and the toolbar. Overloads
 * without a component argument fetch DataBindingUtil.getDefaultComponent and forward to the
 * deprecated overloads that accept one.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar;

/**
 * Abstract, so callers never construct it directly; instances come back from inflateInternal or
 * bind, which build the binding for this layout id and cast it to this type.
 */
public abstract class FragmentMybookSettingBinding extends ViewDataBinding {
  @NonNull
  public final SettingPageRelativelayoutItemBinding aboutService;

  @NonNull
  public final SettingPageRelativelayoutItemBinding accountDeletionLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView actionLayoutTv;

  @NonNull
  public final SettingPageRelativelayoutItemBinding adultContentLayout;

  @NonNull
  public final SettingPageRelativelayoutItemBinding bookExchange;

  @NonNull
  public final SettingPageRelativelayoutItemBinding changeAccountPasswordLayout;

  /**
   * The five device rows share SettingPageRelativelayoutDevicesItemBinding, a different row type
   * from the other settings rows, and the layout fixes their count at five.
   */
  @NonNull
  public final SettingPageRelativelayoutDevicesItemBinding device1Layout;

  @NonNull
  public final SettingPageRelativelayoutDevicesItemBinding device2Layout;

  @NonNull
  public final SettingPageRelativelayoutDevicesItemBinding device3Layout;

  @NonNull
  public final SettingPageRelativelayoutDevicesItemBinding device4Layout;

  @NonNull
  public final SettingPageRelativelayoutDevicesItemBinding device5Layout;

  @NonNull
  public final SettingPageRelativelayoutItemBinding fbFan;

  @NonNull
  public final SettingPageRelativelayoutItemBinding feedback;

  /**
   * Typed as DrawerHeaderBinding, so this included section reuses the drawer header layout instead
   * of the settings row layout.
   */
  @NonNull
  public final DrawerHeaderBinding layoutAppContent;

  @NonNull
  public final SettingPageRelativelayoutItemBinding llAutoSync;

  @NonNull
  public final SettingPageRelativelayoutItemBinding llImmediatelySync;

  @NonNull
  public final SettingPageRelativelayoutItemBinding logout;

  @NonNull
  public final SettingPageRelativelayoutItemBinding mySubscription;

  @NonNull
  public final SettingPageRelativelayoutItemBinding ntfMgrLayout;

  @NonNull
  public final SettingPageRelativelayoutItemBinding ntfSwitchLayout;

  @NonNull
  public final SettingPageRelativelayoutItemBinding subscriptionHistory;

  @NonNull
  public final TextView subscriptionTv;

  @NonNull
  public final MomoBookToolBar toolbarBuyBook;

  @NonNull
  public final TextView tvAccountManagement;

  @NonNull
  public final TextView tvBindingStatus;

  @NonNull
  public final TextView tvContentMgr;

  @NonNull
  public final TextView tvOtherFeatures;

  @NonNull
  public final TextView tvReadingSetting;

  @NonNull
  public final TextView tvResetDevices;

  @NonNull
  public final TextView tvSyncMultipleDevices;

  @NonNull
  public final SettingPageRelativelayoutItemBinding volumeKeyPageTurnLayout;

  /**
   * Every view argument is stored in a matching final field, so each reference is fixed for the
   * life of the binding.
   */
  protected FragmentMybookSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingPageRelativelayoutItemBinding aboutService,
      SettingPageRelativelayoutItemBinding accountDeletionLayout, LinearLayout actionLayout,
      TextView actionLayoutTv, SettingPageRelativelayoutItemBinding adultContentLayout,
      SettingPageRelativelayoutItemBinding bookExchange,
      SettingPageRelativelayoutItemBinding changeAccountPasswordLayout,
      SettingPageRelativelayoutDevicesItemBinding device1Layout,
      SettingPageRelativelayoutDevicesItemBinding device2Layout,
      SettingPageRelativelayoutDevicesItemBinding device3Layout,
      SettingPageRelativelayoutDevicesItemBinding device4Layout,
      SettingPageRelativelayoutDevicesItemBinding device5Layout,
      SettingPageRelativelayoutItemBinding fbFan, SettingPageRelativelayoutItemBinding feedback,
      DrawerHeaderBinding layoutAppContent, SettingPageRelativelayoutItemBinding llAutoSync,
      SettingPageRelativelayoutItemBinding llImmediatelySync,
      SettingPageRelativelayoutItemBinding logout, SettingPageRelativelayoutItemBinding mySubscription,
      SettingPageRelativelayoutItemBinding ntfMgrLayout,
      SettingPageRelativelayoutItemBinding ntfSwitchLayout,
      SettingPageRelativelayoutItemBinding subscriptionHistory, TextView subscriptionTv,
      MomoBookToolBar toolbarBuyBook, TextView tvAccountManagement, TextView tvBindingStatus,
      TextView tvContentMgr, TextView tvOtherFeatures, TextView tvReadingSetting,
      TextView tvResetDevices, TextView tvSyncMultipleDevices,
      SettingPageRelativelayoutItemBinding volumeKeyPageTurnLayout) {
    // Java requires this call before any field assignment; the local field count is handed to the
    // base class, which tracks observable fields by index.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutService = aboutService;
    this.accountDeletionLayout = accountDeletionLayout;
    this.actionLayout = actionLayout;
    this.actionLayoutTv = actionLayoutTv;
    this.adultContentLayout = adultContentLayout;
    this.bookExchange = bookExchange;
    this.changeAccountPasswordLayout = changeAccountPasswordLayout;
    this.device1Layout = device1Layout;
    this.device2Layout = device2Layout;
    this.device3Layout = device3Layout;
    this.device4Layout = device4Layout;
    this.device5Layout = device5Layout;
    this.fbFan = fbFan;
    this.feedback = feedback;
    this.layoutAppContent = layoutAppContent;
    this.llAutoSync = llAutoSync;
    this.llImmediatelySync = llImmediatelySync;
    this.logout = logout;
    this.mySubscription = mySubscription;
    this.ntfMgrLayout = ntfMgrLayout;
    this.ntfSwitchLayout = ntfSwitchLayout;
    this.subscriptionHistory = subscriptionHistory;
    this.subscriptionTv = subscriptionTv;
    this.toolbarBuyBook = toolbarBuyBook;
    this.tvAccountManagement = tvAccountManagement;
    this.tvBindingStatus = tvBindingStatus;
    this.tvContentMgr = tvContentMgr;
    this.tvOtherFeatures = tvOtherFeatures;
    this.tvReadingSetting = tvReadingSetting;
    this.tvResetDevices = tvResetDevices;
    this.tvSyncMultipleDevices = tvSyncMultipleDevices;
    this.volumeKeyPageTurnLayout = volumeKeyPageTurnLayout;
  }

  /**
   * Uses the default binding component, so this is the overload to call when nothing custom has
   * been set up.
   */
  @NonNull
  public static FragmentMybookSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because it takes an explicit component; attachToParent decides whether the new root
   * is added to parent or only sized against it.
   */
  @Deprecated
  @NonNull
  public static FragmentMybookSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The explicit type witness makes inflateInternal return this binding type, so no cast is
    // needed here.
    return ViewDataBinding.<FragmentMybookSettingBinding>inflateInternal(inflater, R.layout.fragment_mybook_setting, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the result is not attached to any container.
   */
  @NonNull
  public static FragmentMybookSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMybookSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means layout parameters on the root are not resolved against a
    // parent, which the caller must handle when adding the root later.
    return ViewDataBinding.<FragmentMybookSettingBinding>inflateInternal(inflater, R.layout.fragment_mybook_setting, null, false, component);
  }

  /**
   * For a view that already holds this layout, such as one inflated without data binding; it
   * forwards with the default component.
   */
  public static FragmentMybookSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMybookSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns the base ViewDataBinding, so the cast narrows it to this layout's
    // binding type.
    return (FragmentMybookSettingBinding)bind(component, view, R.layout.fragment_mybook_setting);
  }
}
