/*
 * Implements the isFocus binding for monthly_item_view with a bit set of dirty flags. The static
 * tables map view ids to slots in the array that mapBindings fills, and the constructor pulls the
 * typed views out of those slots. setIsFocus and invalidateAll set dirty bits and request a
 * rebind. executeBindings then takes and clears the bits under a lock and sets mboundView1's
 * visibility from isFocus.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvinix.myBook.core.BR;
import com.ixvinix.myBook.core.R;

public class MonthlyItemViewBindingImpl extends MonthlyItemViewBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 0 and 1 are not in this map. The constructor takes slot 0 as
    // constraintLayoutBookPackageView and slot 1 as mboundView1.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.card_view_container, 2);
    sViewsWithIds.put(R.id.iv_monthly_service, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.iv_video, 5);
    sViewsWithIds.put(R.id.tv_sticker, 6);
  }
  // views
  @NonNull
  private final android.view.View mboundView1;

  public MonthlyItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the size of the bindings array, one more than the largest slot used, 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MonthlyItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        );
    this.constraintLayoutBookPackageView.setTag(null);
    this.mboundView1 = (android.view.View) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Marks flag 1 dirty, so the first executeBindings sets visibility even if setIsFocus is never
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because the single 0x2 bit is enough: executeBindings acts on
        // any bit in the 0x3 mask.
        mDirtyFlags = 0x2L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // An unknown variable id returns false, so a caller can tell the variable does not belong to
    // this layout. A non-Boolean value for isFocus throws ClassCastException.
    if (BR.isFocus == variableId) {
      setIsFocus((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsFocus(@Nullable java.lang.Boolean IsFocus) {
    this.mIsFocus = IsFocus;
    synchronized(this) {
      // Bit 0x1 marks isFocus dirty. The lock is the same monitor that executeBindings uses when
      // it takes and clears the flags.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.isFocus);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, since the local field count is 0, so no change is ever
    // reported.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags under the lock means a setIsFocus that arrives during
      // binding sets a fresh bit and causes another pass, rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean isFocus = mIsFocus;
    int mboundView1Androi = 0;

    if ((dirtyFlags & 0x3L) != 0) {

        // safeUnbox turns null into false. For example, setIsFocus(null) sets bit 0x1, and this
        // pass leaves mboundView1 GONE.
        boolean isFocusBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isFocus);


        if ((dirtyFlags & 0x3L) != 0) {
            if (isFocusBoolean) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // mboundView1 is shown only while isFocus is true
        mboundView1Androi = isFocusBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.mboundView1.setVisibility(mboundView1Androi);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isFocus
      flag 1 (0x2L): null
      flag 2 (0x4L): safeUnbox(isFocus) is false, View.GONE
      flag 3 (0x8L): safeUnbox(isFocus) is true, View.VISIBLE
    flag mapping end*/
}
