/*
 * Implements the devices item binding. Four setters store values, and executeBindings copies the
 * three text values into their TextViews and sets visibility. mDirtyFlags is a bit set guarded by
 * synchronized(this). Setters set a bit and request a rebind; executeBindings takes and clears the
 * bits, then updates only the views whose bit, or the all-views bit 0x10, is present.
 */
package com.ixvinix.myBook.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixvinix.myBook.R;

public class SettingPageRelativelayoutDevicesItemBindingImpl extends SettingPageRelativelayoutDevicesItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only ivRemove is registered here, into slot 5. mapBindings fills slots 0 to 4 without an
        // entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivRemove, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public SettingPageRelativelayoutDevicesItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns six views indexed 0 to 5, matching the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SettingPageRelativelayoutDevicesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 5 ivRemove, 1 llSettingPageItemRoot, 2 tvAlignLeft, 4 tvAlignRight, 3
        // tvSubtitle. The order follows the superclass parameters, not slot numbers. The 0 means
        // no observable fields are tracked.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // Resets each bound view's tag to null. setRootTag then marks the root with this binding.
        this.llSettingPageItemRoot.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAlignLeft.setTag(null);
        this.tvAlignRight.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        // Marks everything pending so the first executeBindings pass fills all three text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already matches every mask in
                // executeBindings (0x12, 0x14, 0x18).
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps the ids as 5 showSyncIcon, 6 subText, 3 mainText, 1 rightText. A value of the wrong
        // type throws ClassCastException, and an unknown id returns false without changing
        // anything.
        if (5 == variableId) {
            setShowSyncIcon((Boolean) variable);
        }
        else if (6 == variableId) {
            setSubText((String) variable);
        }
        else if (3 == variableId) {
            setMainText((String) variable);
        }
        else if (1 == variableId) {
            setRightText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowSyncIcon(@Nullable Boolean ShowSyncIcon) {
        this.mShowSyncIcon = ShowSyncIcon;
    }
    @Override
    public void setSubText(@Nullable String SubText) {
        this.mSubText = SubText;
        synchronized(this) {
            // Bit 0x2 selects the subtitle work in executeBindings. It is set under the lock so a
            // concurrent snapshot cannot lose it.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property 6, then schedules an executeBindings pass.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setMainText(@Nullable String MainText) {
        this.mMainText = MainText;
        synchronized(this) {
            // Bit 0x4 selects the row visibility and tvAlignLeft update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setRightText(@Nullable String RightText) {
        this.mRightText = RightText;
        synchronized(this) {
            // Bit 0x8 selects only the tvAlignRight update.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a setter that runs during this
            // pass sets a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subText = mSubText;
        String mainText = mMainText;
        String rightText = mRightText;
        int subTextEmptyVM8 = 0;
        int mainTextEmptyVM8 = 0;
        boolean subTextEmpty = false;
        boolean mainTextEmpty = false;

        // 0x12 is the subText bit or the all bit. For example, after setSubText(""), dirtyFlags is
        // 0x2, isEmpty is true and the subtitle becomes GONE; setSubText("Tablet") gives VISIBLE.
        if ((dirtyFlags & 0x12L) != 0) {
            // read TextUtils.isEmpty(subText)
            subTextEmpty = TextUtils.isEmpty(subText);
            if(subTextEmpty) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }

            // read TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE
            subTextEmptyVM8 = ((subTextEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // A null or empty mainText yields GONE; any other value yields VISIBLE.
        if ((dirtyFlags & 0x14L) != 0) {
            // read TextUtils.isEmpty(mainText)
            mainTextEmpty = TextUtils.isEmpty(mainText);
            if(mainTextEmpty) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }

            // read TextUtils.isEmpty(mainText) ? View.GONE : View.VISIBLE
            mainTextEmptyVM8 = ((mainTextEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            // An empty mainText hides the whole llSettingPageItemRoot, not only tvAlignLeft.
            // mboundView0, the root, has no visibility set here.
            this.llSettingPageItemRoot.setVisibility(mainTextEmptyVM8);
            TextViewBindingAdapter.setText(this.tvAlignLeft, mainText);
        }
        // rightText has no visibility rule. Whatever value it holds is only written as the text of
        // tvAlignRight.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.tvAlignRight, rightText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle, subText);
            this.tvSubtitle.setVisibility(subTextEmptyVM8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
