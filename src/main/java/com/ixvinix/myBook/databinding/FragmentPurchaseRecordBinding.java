/*
 * Ties the fragment_purchase_record layout to typed references. inflate turns the layout resource
 * into a view tree and hands its root to bind. bind looks up sixteen required child views by id
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. Whether
 * callers inflate a fresh tree or bind one they already have, both routes end in bind, so the same
 * lookups and the same failure apply. The resulting object only holds final references and does no
 * work after construction; callers read the public fields and attach getRoot() where the view is
 * shown.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class FragmentPurchaseRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * ConstraintLayout type rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnEmptyViewUpdate;

  @NonNull
  public final RelativeLayout layoutCoreDeleteP12;

  @NonNull
  public final RelativeLayout layoutCoreGetIapUidFail;

  @NonNull
  public final RelativeLayout layoutCoreIapBindingFail;

  @NonNull
  public final RelativeLayout layoutCoreIapSubscribeFail;

  @NonNull
  public final RelativeLayout layoutCoreQueryHistoryFail;

  @NonNull
  public final LinearLayout layoutCoreUpdatePurchaseRecord;

  @NonNull
  public final LinearLayout llButtonLayout;

  @NonNull
  public final LinearLayout llEmptyView;

  @NonNull
  public final RecyclerView recycleViewAppFragmentPurchaseRecord;

  @NonNull
  public final TextView textCoreDeleteP12;

  @NonNull
  public final TextView textCoreGetIapUidFail;

  @NonNull
  public final TextView textCoreIapBindingFail;

  @NonNull
  public final TextView textCoreIapSubscribeFail;

  @NonNull
  public final TextView textCorePurchaseRecord;

  @NonNull
  public final TextView textCoreQueryHistoryFail;

  /**
   * Private, so bind is the only way to build an instance. bind passes each reference only after
   * checking that it is non-null, so every field is non-null for the object's whole life.
   */
  private FragmentPurchaseRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnEmptyViewUpdate, @NonNull RelativeLayout layoutCoreDeleteP12,
      @NonNull RelativeLayout layoutCoreGetIapUidFail,
      @NonNull RelativeLayout layoutCoreIapBindingFail,
      @NonNull RelativeLayout layoutCoreIapSubscribeFail,
      @NonNull RelativeLayout layoutCoreQueryHistoryFail,
      @NonNull LinearLayout layoutCoreUpdatePurchaseRecord, @NonNull LinearLayout llButtonLayout,
      @NonNull LinearLayout llEmptyView, @NonNull RecyclerView recycleViewAppFragmentPurchaseRecord,
      @NonNull TextView textCoreDeleteP12, @NonNull TextView textCoreGetIapUidFail,
      @NonNull TextView textCoreIapBindingFail, @NonNull TextView textCoreIapSubscribeFail,
      @NonNull TextView textCorePurchaseRecord, @NonNull TextView textCoreQueryHistoryFail) {
    this.rootView = rootView;
    this.btnEmptyViewUpdate = btnEmptyViewUpdate;
    this.layoutCoreDeleteP12 = layoutCoreDeleteP12;
    this.layoutCoreGetIapUidFail = layoutCoreGetIapUidFail;
    this.layoutCoreIapBindingFail = layoutCoreIapBindingFail;
    this.layoutCoreIapSubscribeFail = layoutCoreIapSubscribeFail;
    this.layoutCoreQueryHistoryFail = layoutCoreQueryHistoryFail;
    this.layoutCoreUpdatePurchaseRecord = layoutCoreUpdatePurchaseRecord;
    this.llButtonLayout = llButtonLayout;
    this.llEmptyView = llEmptyView;
    this.recycleViewAppFragmentPurchaseRecord = recycleViewAppFragmentPurchaseRecord;
    this.textCoreDeleteP12 = textCoreDeleteP12;
    this.textCoreGetIapUidFail = textCoreGetIapUidFail;
    this.textCoreIapBindingFail = textCoreIapBindingFail;
    this.textCoreIapSubscribeFail = textCoreIapSubscribeFail;
    this.textCorePurchaseRecord = textCorePurchaseRecord;
    this.textCoreQueryHistoryFail = textCoreQueryHistoryFail;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree. With no parent, the root's layout_* attributes get no container to
   * produce layout params, so the caller must supply them when adding the root somewhere.
   */
  @NonNull
  public static FragmentPurchaseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always with attach set to false. The inflater can then build layout params
    // for the root from parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_purchase_record, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first absent one, so the reported id
   * depends on that order. For example, if both ll_empty_view and text_core_purchase_record are
   * missing, the message names ll_empty_view because it is checked first.
   */
  @NonNull
  public static FragmentPurchaseRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id in the shared variable before its lookup. When the lookup comes
      // back null, the break leaves id holding exactly the view that was missing.
      id = R.id.btn_empty_view_update;
      AppCompatTextView btnEmptyViewUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyViewUpdate == null) {
        break missingId;
      }

      id = R.id.layout_core_delete_p12;
      RelativeLayout layoutCoreDeleteP12 = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoreDeleteP12 == null) {
        break missingId;
      }

      id = R.id.layout_core_get_iap_uid_fail;
      RelativeLayout layoutCoreGetIapUidFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoreGetIapUidFail == null) {
        break missingId;
      }

      id = R.id.layout_core_iap_binding_fail;
      RelativeLayout layoutCoreIapBindingFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoreIapBindingFail == null) {
        break missingId;
      }

      id = R.id.layout_core_iap_subscribe_fail;
      RelativeLayout layoutCoreIapSubscribeFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoreIapSubscribeFail == null) {
        break missingId;
      }

      id = R.id.layout_core_query_history_fail;
      RelativeLayout layoutCoreQueryHistoryFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoreQueryHistoryFail == null) {
        break missingId;
      }

      id = R.id.layout_core_update_purchase_record;
      LinearLayout layoutCoreUpdatePurchaseRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoreUpdatePurchaseRecord == null) {
        break missingId;
      }

      id = R.id.ll_button_layout;
      LinearLayout llButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.recycle_view_app_fragment_purchase_record;
      RecyclerView recycleViewAppFragmentPurchaseRecord = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewAppFragmentPurchaseRecord == null) {
        break missingId;
      }

      id = R.id.text_core_delete_p12;
      TextView textCoreDeleteP12 = ViewBindings.findChildViewById(rootView, id);
      if (textCoreDeleteP12 == null) {
        break missingId;
      }

      id = R.id.text_core_get_iap_uid_fail;
      TextView textCoreGetIapUidFail = ViewBindings.findChildViewById(rootView, id);
      if (textCoreGetIapUidFail == null) {
        break missingId;
      }

      id = R.id.text_core_iap_binding_fail;
      TextView textCoreIapBindingFail = ViewBindings.findChildViewById(rootView, id);
      if (textCoreIapBindingFail == null) {
        break missingId;
      }

      id = R.id.text_core_iap_subscribe_fail;
      TextView textCoreIapSubscribeFail = ViewBindings.findChildViewById(rootView, id);
      if (textCoreIapSubscribeFail == null) {
        break missingId;
      }

      id = R.id.text_core_purchase_record;
      TextView textCorePurchaseRecord = ViewBindings.findChildViewById(rootView, id);
      if (textCorePurchaseRecord == null) {
        break missingId;
      }

      id = R.id.text_core_query_history_fail;
      TextView textCoreQueryHistoryFail = ViewBindings.findChildViewById(rootView, id);
      if (textCoreQueryHistoryFail == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, for example when bind is given a view from a different
      // layout.
      return new FragmentPurchaseRecordBinding((ConstraintLayout) rootView, btnEmptyViewUpdate,
          layoutCoreDeleteP12, layoutCoreGetIapUidFail, layoutCoreIapBindingFail,
          layoutCoreIapSubscribeFail, layoutCoreQueryHistoryFail, layoutCoreUpdatePurchaseRecord,
          llButtonLayout, llEmptyView, recycleViewAppFragmentPurchaseRecord, textCoreDeleteP12,
          textCoreGetIapUidFail, textCoreIapBindingFail, textCoreIapSubscribeFail,
          textCorePurchaseRecord, textCoreQueryHistoryFail);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails outright instead of returning a partly filled binding, which keeps every public field
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
