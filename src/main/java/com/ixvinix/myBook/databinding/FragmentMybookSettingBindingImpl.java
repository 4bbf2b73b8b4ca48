/*
 * Binds the settings screen's inflated view tree to typed fields and fills in its fixed labels. A
 * static table says which slots of a 35-entry array hold included item layouts and which hold
 * views found by id. The constructor has mapBindings fill that array, passes the slots to the
 * parent class and registers the 20 included item bindings as children. invalidateAll raises a
 * single constant flag and invalidates every child; executeBindings then writes string resources
 * into the children and runs their own bindings. onFieldChange sets one dirty bit per child, and
 * every method that touches the shared dirty-flag long does so inside synchronized(this).
 */
package com.ixvinix.myBook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.myBook.BR;

/**
 * Holds no variables of its own; its job is to wire the twenty included item bindings to this
 * layout and give them their fixed texts.
 */
public class FragmentMybookSettingBindingImpl extends FragmentMybookSettingBinding {

    /**
     * Describes, for each container slot, which included layouts it holds. mapBindings uses it to
     * build child bindings instead of plain views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the bindings array so that mapBindings can find views that
     * are not includes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 35 is the total slot count, slots 0 to 34. The same number is passed to mapBindings in
        // the public constructor and must stay equal to it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        // Slot 1 is the container for 19 includes. The three arrays run in parallel: entry i gives
        // the tag name, the target slot and the layout resource. For example, the fourth entry
        // puts a devices item into slot 7, and slots 7 to 11 are the only devices items.
        sIncludes.setIncludes(1, 
            new String[] {"setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_devices_item", "setting_page_relativelayout_devices_item", "setting_page_relativelayout_devices_item", "setting_page_relativelayout_devices_item", "setting_page_relativelayout_devices_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item", "setting_page_relativelayout_item"},
            new int[] {4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22},
            new int[] {com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_devices_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_devices_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_devices_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_devices_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_devices_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item, com.ixvinix.myBook.R.layout.setting_page_relativelayout_item});
        // Slot 2 is a second container that holds one more plain item include, placed in slot 23.
        sIncludes.setIncludes(2, 
            new String[] {"setting_page_relativelayout_item"},
            new int[] {23},
            new int[] {com.ixvinix.myBook.R.layout.setting_page_relativelayout_item});
        // Ids map to slots 3 and 24 to 34, filling the slots not used by the containers (0 to 2)
        // or the includes (4 to 23).
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 3 holds a plain view. The private constructor wraps it with
        // DrawerHeaderBinding.bind instead of casting it.
        sViewsWithIds.put(com.ixvinix.myBook.R.id.layout_app_content, 3);
        // Slot 24 is cast to the toolbar type in the private constructor; a view of another type
        // under this id would fail there with ClassCastException.
        sViewsWithIds.put(com.ixvinix.myBook.R.id.toolbar_buy_book, 24);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tvBindingStatus, 25);
        // Slots 26 and 27 become a TextView and a LinearLayout. They are the only non-include
        // views here besides the toolbar and the TextViews in slots 25 and 28 to 34.
        sViewsWithIds.put(com.ixvinix.myBook.R.id.actionLayoutTv, 26);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.actionLayout, 27);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.subscriptionTv, 28);
        // The remaining ids each map to a TextView slot between 25 and 34. None of them is touched
        // by executeBindings, so their text comes from the layout or from outside code.
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tvResetDevices, 29);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tv_sync_multiple_devices, 30);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tvContentMgr, 31);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tvReadingSetting, 32);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tvAccountManagement, 33);
        sViewsWithIds.put(com.ixvinix.myBook.R.id.tvOtherFeatures, 34);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout contentLayout0;
    /**
     * Slot 1 container, which parents the 19 includes listed first in the static block. It is kept
     * only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout contentLayout1;
    /**
     * Slot 2 container, which parents the single include in slot 23.
     */
    @NonNull
    private final android.widget.LinearLayout contentLayout2;

    /**
     * Public entry point. It lets mapBindings walk the root and fill a 35-element array, then
     * hands that array to the private constructor.
     */
    public FragmentMybookSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets the same slot count and tables as the static block. An include or id
        // slot missing from the inflated layout leaves a null in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array and assigns every field from it; no view lookups happen after
     * this point.
     */
    private FragmentMybookSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 20 is the number of local observed fields. It matches the cases 0 to 19 in onFieldChange
        // and the 20 setContainedBinding calls. The arguments are positional, so reordering any
        // cast would hand a slot to the wrong field of the parent.
        super(bindingComponent, root, 20
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[22]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[17]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[14]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[19]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[16]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) bindings[7]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) bindings[8]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) bindings[9]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) bindings[10]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) bindings[11]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[21]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[20]
            , (bindings[3] != null) ? com.ixvinix.myBook.databinding.DrawerHeaderBinding.bind((android.view.View) bindings[3]) : null
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[13]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[12]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[23]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[4]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[6]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[5]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (com.ixvinix.myBook.core.common.ui.customview.MomoBookToolBar) bindings[24]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) bindings[15]
            );
        // Each included binding is registered as contained so it is tied to this parent binding.
        // There is one call per include, 20 in all across this block and the one after the
        // container fields.
        setContainedBinding(this.aboutService);
        setContainedBinding(this.accountDeletionLayout);
        setContainedBinding(this.adultContentLayout);
        setContainedBinding(this.bookExchange);
        setContainedBinding(this.changeAccountPasswordLayout);
        setContainedBinding(this.device1Layout);
        setContainedBinding(this.device2Layout);
        setContainedBinding(this.device3Layout);
        setContainedBinding(this.device4Layout);
        setContainedBinding(this.device5Layout);
        setContainedBinding(this.feedback);
        setContainedBinding(this.fbFan);
        setContainedBinding(this.llAutoSync);
        setContainedBinding(this.llImmediatelySync);
        setContainedBinding(this.logout);
        // Slots 0 to 2 are the root and the two include containers. They are read from the array
        // here rather than passed to the parent.
        this.contentLayout0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings relied on to locate this view, so
        // the tag is free for other uses.
        this.contentLayout0.setTag(null);
        this.contentLayout1 = (android.widget.LinearLayout) bindings[1];
        this.contentLayout1.setTag(null);
        this.contentLayout2 = (android.widget.LinearLayout) bindings[2];
        this.contentLayout2.setTag(null);
        // The remaining five included bindings are registered after the containers are assigned.
        // The position of these calls does not change what each call registers.
        setContainedBinding(this.mySubscription);
        setContainedBinding(this.ntfMgrLayout);
        setContainedBinding(this.ntfSwitchLayout);
        setContainedBinding(this.subscriptionHistory);
        setContainedBinding(this.volumeKeyPageTurnLayout);
        // Associates this binding with the root view, so that the binding can be looked up later
        // from that view.
        setRootTag(root);
        // Sets the constant flag and schedules the first pass, so the static labels appear without
        // any outside call.
        invalidateAll();
    }

    /**
     * Forces a full rebind of this binding and of all its children.
     */
    @Override
    public void invalidateAll() {
        // The flag assignment sits under the same lock that executeBindings and the onChange
        // methods use, so a concurrent update cannot be half-read.
        synchronized(this) {
                // Assigns rather than ORs. Any pending per-child bits 0 to 19 are dropped and only
                // bit 20 (0x100000), the one that drives the label writes in executeBindings,
                // stays set. This is harmless because each child is invalidated just below.
                mDirtyFlags = 0x100000L;
        }
        // Each child is invalidated individually because a child binding keeps its own dirty
        // state, which this binding's flag does not cover.
        mySubscription.invalidateAll();
        ntfSwitchLayout.invalidateAll();
        ntfMgrLayout.invalidateAll();
        device1Layout.invalidateAll();
        device2Layout.invalidateAll();
        device3Layout.invalidateAll();
        device4Layout.invalidateAll();
        device5Layout.invalidateAll();
        llImmediatelySync.invalidateAll();
        llAutoSync.invalidateAll();
        adultContentLayout.invalidateAll();
        volumeKeyPageTurnLayout.invalidateAll();
        changeAccountPasswordLayout.invalidateAll();
        accountDeletionLayout.invalidateAll();
        subscriptionHistory.invalidateAll();
        bookExchange.invalidateAll();
        feedback.invalidateAll();
        fbFan.invalidateAll();
        aboutService.invalidateAll();
        logout.invalidateAll();
        // Requests a rebind only after all flags are set, so the scheduled pass sees both this
        // binding's bit and every child's invalidation.
        requestRebind();
    }

    /**
     * Reports true while this binding or any child still has pending work. The result is true if
     * mDirtyFlags is non-zero, or as soon as any child says so.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock guards only the read of this binding's flags. The child checks run outside
            // it, since each child keeps its own state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked one by one in a fixed order. The first one with pending work
        // ends the scan early.
        if (mySubscription.hasPendingBindings()) {
            return true;
        }
        if (ntfSwitchLayout.hasPendingBindings()) {
            return true;
        }
        if (ntfMgrLayout.hasPendingBindings()) {
            return true;
        }
        if (device1Layout.hasPendingBindings()) {
            return true;
        }
        if (device2Layout.hasPendingBindings()) {
            return true;
        }
        if (device3Layout.hasPendingBindings()) {
            return true;
        }
        if (device4Layout.hasPendingBindings()) {
            return true;
        }
        if (device5Layout.hasPendingBindings()) {
            return true;
        }
        if (llImmediatelySync.hasPendingBindings()) {
            return true;
        }
        if (llAutoSync.hasPendingBindings()) {
            return true;
        }
        if (adultContentLayout.hasPendingBindings()) {
            return true;
        }
        if (volumeKeyPageTurnLayout.hasPendingBindings()) {
            return true;
        }
        if (changeAccountPasswordLayout.hasPendingBindings()) {
            return true;
        }
        if (accountDeletionLayout.hasPendingBindings()) {
            return true;
        }
        if (subscriptionHistory.hasPendingBindings()) {
            return true;
        }
        if (bookExchange.hasPendingBindings()) {
            return true;
        }
        if (feedback.hasPendingBindings()) {
            return true;
        }
        if (fbFan.hasPendingBindings()) {
            return true;
        }
        if (aboutService.hasPendingBindings()) {
            return true;
        }
        if (logout.hasPendingBindings()) {
            return true;
        }
        // Reached only when this binding's flags are zero and all 20 children are clean.
        return false;
    }

    /**
     * No variable fields exist in this binding, so the value is not stored. The method reports
     * true for every id, including ids that no layout declares.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Passes the owner to the parent and then to each child. Any lifecycle-aware observing a child
     * does then follows the same owner as this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The parent call runs first so this binding's own owner is set before the children
        // receive theirs.
        super.setLifecycleOwner(lifecycleOwner);
        mySubscription.setLifecycleOwner(lifecycleOwner);
        ntfSwitchLayout.setLifecycleOwner(lifecycleOwner);
        ntfMgrLayout.setLifecycleOwner(lifecycleOwner);
        device1Layout.setLifecycleOwner(lifecycleOwner);
        device2Layout.setLifecycleOwner(lifecycleOwner);
        device3Layout.setLifecycleOwner(lifecycleOwner);
        device4Layout.setLifecycleOwner(lifecycleOwner);
        device5Layout.setLifecycleOwner(lifecycleOwner);
        llImmediatelySync.setLifecycleOwner(lifecycleOwner);
        llAutoSync.setLifecycleOwner(lifecycleOwner);
        adultContentLayout.setLifecycleOwner(lifecycleOwner);
        volumeKeyPageTurnLayout.setLifecycleOwner(lifecycleOwner);
        changeAccountPasswordLayout.setLifecycleOwner(lifecycleOwner);
        accountDeletionLayout.setLifecycleOwner(lifecycleOwner);
        subscriptionHistory.setLifecycleOwner(lifecycleOwner);
        bookExchange.setLifecycleOwner(lifecycleOwner);
        feedback.setLifecycleOwner(lifecycleOwner);
        fbFan.setLifecycleOwner(lifecycleOwner);
        aboutService.setLifecycleOwner(lifecycleOwner);
        logout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed child reports a change. localFieldId is the index the child was
     * registered under, 0 to 19, and it selects the matching handler. For example, id 12 goes to
     * onChangeDevice1Layout, which sets 0x1000. An unknown id falls through and returns false,
     * which leaves the flags untouched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAdultContentLayout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 1 :
                return onChangeSubscriptionHistory((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 2 :
                return onChangeAboutService((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 3 :
                return onChangeLlAutoSync((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 4 :
                return onChangeLogout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 5 :
                return onChangeFbFan((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 6 :
                return onChangeBookExchange((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 7 :
                return onChangeChangeAccountPasswordLayout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 8 :
                return onChangeNtfMgrLayout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 9 :
                return onChangeDevice2Layout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) object, fieldId);
            case 10 :
                return onChangeDevice3Layout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) object, fieldId);
            case 11 :
                return onChangeDevice4Layout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) object, fieldId);
            case 12 :
                return onChangeDevice1Layout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) object, fieldId);
            case 13 :
                return onChangeMySubscription((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 14 :
                return onChangeLlImmediatelySync((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 15 :
                return onChangeAccountDeletionLayout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 16 :
                return onChangeNtfSwitchLayout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 17 :
                return onChangeVolumeKeyPageTurnLayout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
            case 18 :
                return onChangeDevice5Layout((com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding) object, fieldId);
            case 19 :
                return onChangeFeedback((com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding) object, fieldId);
        }
        // Returning false tells the caller that no rebind is needed for this change.
        return false;
    }
    /**
     * Handles a change to adultContentLayout. Only a whole-binding change (BR._all) counts; any
     * single-field change returns false and sets nothing.
     */
    private boolean onChangeAdultContentLayout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding AdultContentLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0 marks this child, matching flag 0 in the flag mapping below. Returning
                    // true afterwards lets the caller request a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for subscriptionHistory, local field 1, which sets bit 1 (0x2).
     */
    private boolean onChangeSubscriptionHistory(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding SubscriptionHistory, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 2, aboutService, which sets bit 2 (0x4) on a BR._all change.
     */
    private boolean onChangeAboutService(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding AboutService, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 3, llAutoSync, which sets bit 3 (0x8).
     */
    private boolean onChangeLlAutoSync(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding LlAutoSync, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 4, logout, which sets bit 4 (0x10).
     */
    private boolean onChangeLogout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding Logout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 5, fbFan, which sets bit 5 (0x20).
     */
    private boolean onChangeFbFan(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding FbFan, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 6, bookExchange, which sets bit 6 (0x40).
     */
    private boolean onChangeBookExchange(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding BookExchange, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 7, changeAccountPasswordLayout, which sets bit 7 (0x80).
     */
    private boolean onChangeChangeAccountPasswordLayout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding ChangeAccountPasswordLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 8, ntfMgrLayout, which sets bit 8 (0x100).
     */
    private boolean onChangeNtfMgrLayout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding NtfMgrLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 9 is device2Layout, not device1Layout. Local ids follow the flag mapping, not
     * the device numbering, so device2Layout sets 0x200.
     */
    private boolean onChangeDevice2Layout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding Device2Layout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 10, device3Layout, which sets bit 10 (0x400).
     */
    private boolean onChangeDevice3Layout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding Device3Layout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 11, device4Layout, which sets bit 11 (0x800).
     */
    private boolean onChangeDevice4Layout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding Device4Layout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 12, device1Layout, which sets bit 12 (0x1000), later in the bit order than
     * devices 2 to 4.
     */
    private boolean onChangeDevice1Layout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding Device1Layout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 13, mySubscription, which sets bit 13 (0x2000).
     */
    private boolean onChangeMySubscription(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding MySubscription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 14, llImmediatelySync, which sets bit 14 (0x4000).
     */
    private boolean onChangeLlImmediatelySync(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding LlImmediatelySync, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 15, accountDeletionLayout, which sets bit 15 (0x8000).
     */
    private boolean onChangeAccountDeletionLayout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding AccountDeletionLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 16, ntfSwitchLayout, which sets bit 16 (0x10000).
     */
    private boolean onChangeNtfSwitchLayout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding NtfSwitchLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 17, volumeKeyPageTurnLayout, which sets bit 17 (0x20000).
     */
    private boolean onChangeVolumeKeyPageTurnLayout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding VolumeKeyPageTurnLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 18, device5Layout, which sets bit 18 (0x40000).
     */
    private boolean onChangeDevice5Layout(com.ixvinix.myBook.databinding.SettingPageRelativelayoutDevicesItemBinding Device5Layout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 19, feedback, the last one, which sets bit 19 (0x80000). Bit 20 is left for
     * invalidateAll.
     */
    private boolean onChangeFeedback(com.ixvinix.myBook.databinding.SettingPageRelativelayoutItemBinding Feedback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes. It writes the fixed labels when bit 20 is set and then runs every
     * child's bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset together under the lock. A change reported while this
        // pass runs then sets fresh bits for the next pass instead of being cleared by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 20 (0x100000) leads to work in this method. Bits 0 to 19, set by child changes,
        // select nothing here. For example, a flag value of 0x1000 from a device1Layout change
        // skips this block, and only the child passes below run.
        if ((dirtyFlags & 0x100000L) != 0) {
            // Each label is read from the root view's resources at bind time, so the text follows
            // the resources' current configuration whenever a full rebind happens.
            this.aboutService.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.about_service));
            this.accountDeletionLayout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_delete_account));
            this.adultContentLayout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_hidden_adult_content));
            this.bookExchange.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.book_exchange));
            this.changeAccountPasswordLayout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_change_password));
            // The five device rows get only a right-hand text, all the same string resource. Their
            // main text is not set here.
            this.device1Layout.setRightText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.delete_device));
            this.device2Layout.setRightText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.delete_device));
            this.device3Layout.setRightText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.delete_device));
            this.device4Layout.setRightText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.delete_device));
            this.device5Layout.setRightText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.delete_device));
            this.fbFan.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_fb_fan));
            this.feedback.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.feedback));
            this.llAutoSync.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_auto_sync));
            this.llImmediatelySync.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_immediately_sync_multiple_device));
            // llImmediatelySync is the only row whose sync icon is switched on here. No other row
            // has setShowSyncIcon called in this method.
            this.llImmediatelySync.setShowSyncIcon(true);
            this.logout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.logout));
            this.mySubscription.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_my_subscription));
            this.ntfMgrLayout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_new_book_notification_management));
            this.ntfSwitchLayout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_new_book_notification_switch));
            this.subscriptionHistory.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.subscription_history));
            this.volumeKeyPageTurnLayout.setMainText(getRoot().getResources().getString(com.ixvinix.myBook.R.string.setting_volume_key_page_turn));
        }
        // Each child's own pending bindings run after the labels are set, so the values just
        // written are applied in the same pass. These calls run whatever the dirty bits were.
        executeBindingsOn(mySubscription);
        executeBindingsOn(ntfSwitchLayout);
        executeBindingsOn(ntfMgrLayout);
        executeBindingsOn(device1Layout);
        executeBindingsOn(device2Layout);
        executeBindingsOn(device3Layout);
        executeBindingsOn(device4Layout);
        executeBindingsOn(device5Layout);
        executeBindingsOn(llImmediatelySync);
        executeBindingsOn(llAutoSync);
        executeBindingsOn(adultContentLayout);
        executeBindingsOn(volumeKeyPageTurnLayout);
        executeBindingsOn(changeAccountPasswordLayout);
        executeBindingsOn(accountDeletionLayout);
        executeBindingsOn(subscriptionHistory);
        executeBindingsOn(bookExchange);
        executeBindingsOn(feedback);
        executeBindingsOn(fbFan);
        executeBindingsOn(aboutService);
        executeBindingsOn(logout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adultContentLayout
        flag 1 (0x2L): subscriptionHistory
        flag 2 (0x4L): aboutService
        flag 3 (0x8L): llAutoSync
        flag 4 (0x10L): logout
        flag 5 (0x20L): fbFan
        flag 6 (0x40L): bookExchange
        flag 7 (0x80L): changeAccountPasswordLayout
        flag 8 (0x100L): ntfMgrLayout
        flag 9 (0x200L): device2Layout
        flag 10 (0x400L): device3Layout
        flag 11 (0x800L): device4Layout
        flag 12 (0x1000L): device1Layout
        flag 13 (0x2000L): mySubscription
        flag 14 (0x4000L): llImmediatelySync
        flag 15 (0x8000L): accountDeletionLayout
        flag 16 (0x10000L): ntfSwitchLayout
        flag 17 (0x20000L): volumeKeyPageTurnLayout
        flag 18 (0x40000L): device5Layout
        flag 19 (0x80000L): feedback
        flag 20 (0x100000L): null
    flag mapping end*/
}
