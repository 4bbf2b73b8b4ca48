/*
 * Turns the five bindable values into view state for the settings row. Each setter stores its
 * value, sets one dirty bit, notifies property listeners and asks for a rebind. executeBindings
 * later takes and clears the bits and touches only the views whose inputs changed. Strings fill
 * three TextViews; the two Booleans show or hide two icons, and empty main or sub text hides the
 * row container or the subtitle. The setters, invalidateAll, hasPendingBindings and
 * executeBindings read or write the dirty word only inside synchronized(this).
 */
package com.ixvinix.myBook.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixvinix.myBook.R;

public class SettingPageRelativelayoutItemBindingImpl extends SettingPageRelativelayoutItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // This layout includes no other layouts.
    sIncludes = null;
    // Views with no binding expressions are found by id and placed at slots 7, 8 and 9; the casts
    // in the private constructor read those same slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrierFuncBtn, 7);
    sViewsWithIds.put(R.id.switchAlignRight, 8);
    sViewsWithIds.put(R.id.ivRemove, 9);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public SettingPageRelativelayoutItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills a ten-slot array, one slot for each view the
    // constructor reads (0 through 9).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private SettingPageRelativelayoutItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means there are no observable fields to watch, which matches
    // onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (Barrier) bindings[7]
        , (ImageView) bindings[4]
        , (ImageView) bindings[9]
        , (ImageView) bindings[5]
        , (ConstraintLayout) bindings[1]
        , (ToggleButton) bindings[8]
        , (TextView) bindings[2]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
        );
    // Tags that were used to find the bound views during mapping are cleared once the views are
    // stored.
    this.ivAlignRight.setTag(null);
    this.ivSyncIcon.setTag(null);
    this.llSettingPageItemRoot.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvAlignLeft.setTag(null);
    this.tvAlignRight.setTag(null);
    this.tvSubtitle.setTag(null);
    // Links the root view to this binding so later lookups on the view find this instance.
    setRootTag(root);
    // Schedules the first full bind, so the views show the initial null values: both icons GONE,
    // row and subtitle GONE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is included in every mask executeBindings checks (0x21, 0x22, 0x24, 0x28, 0x30), so
        // setting it alone refreshes every view.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Returns true while any setter or invalidate bit has not yet been consumed by
        // executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids map as 5 to showSyncIcon, 4 to showIvAlignRight, 3 to mainText, 1 to rightText
    // and 6 to subText; any other id returns false, and a value of the wrong type throws
    // ClassCastException.
    if (5 == variableId) {
      setShowSyncIcon((Boolean) variable);
    }
    else if (4 == variableId) {
      setShowIvAlignRight((Boolean) variable);
    }
    else if (3 == variableId) {
      setMainText((String) variable);
    }
    else if (1 == variableId) {
      setRightText((String) variable);
    }
    else if (6 == variableId) {
      setSubText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setShowSyncIcon(@Nullable Boolean ShowSyncIcon) {
    this.mShowSyncIcon = ShowSyncIcon;
    synchronized(this) {
      // Bit 0x1 belongs to showSyncIcon. Each setter ORs in its own bit, so several calls made
      // before one rebind add up into a single pass.
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id that setVariable maps to this property.
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public void setShowIvAlignRight(@Nullable Boolean ShowIvAlignRight) {
    this.mShowIvAlignRight = ShowIvAlignRight;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  public void setMainText(@Nullable String MainText) {
    this.mMainText = MainText;
    synchronized(this) {
      // For example, setMainText("") sets 0x4, so the next pass enters only the 0x24 blocks and
      // leaves the icons, the right text and the subtitle untouched.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public void setRightText(@Nullable String RightText) {
    this.mRightText = RightText;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setSubText(@Nullable String SubText) {
    this.mSubText = SubText;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The bits are copied and cleared under the lock, so a setter that runs during binding sets a
    // fresh bit and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each field is read into a local once, so the whole pass works from one snapshot even if a
    // setter runs at the same time.
    java.lang.Boolean showSyncIcon = mShowSyncIcon;
    java.lang.Boolean showIvAlignRight = mShowIvAlignRight;
    java.lang.String mainText = mMainText;
    java.lang.String rightText = mRightText;
    java.lang.String subText = mSubText;
    // These zero defaults are used only when their branch is skipped, and in that case the
    // matching view is not updated.
    int showSyncIconViewVISIBLEViewGONE = 0;
    int showIvAlignRightViewVISIBLEViewGONE = 0;
    int isEmptyMainTextViewGoneViewVisible = 0;
    int isEmptySubTextViewGoneViewVisible = 0;

    if ((dirtyFlags & 0x21L) != 0) {
        // read ViewDataBinding.safeUnbox(showSyncIcon)
        boolean safeUnboxShowSyncIcon = ViewDataBinding.safeUnbox(showSyncIcon);
        if((dirtyFlags & 0x21L) != 0) {
          if(safeUnboxShowSyncIcon) {
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x40L;
          }
        }

        // read (ViewDataBinding.safeUnbox(showSyncIcon)) ? (View.VISIBLE) : (View.GONE)
        showSyncIconViewVISIBLEViewGONE = ((safeUnboxShowSyncIcon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x22L) != 0) {
        // read ViewDataBinding.safeUnbox(showIvAlignRight)
        boolean safeUnboxShowIvAlignRight = ViewDataBinding.safeUnbox(showIvAlignRight);
        if((dirtyFlags & 0x22L) != 0) {
          if(safeUnboxShowIvAlignRight) {
                dirtyFlags |= 0x2000L;
          }
          else {
                dirtyFlags |= 0x1000L;
          }
        }

        // read (ViewDataBinding.safeUnbox(showIvAlignRight)) ? (View.VISIBLE) : (View.GONE)
        showIvAlignRightViewVISIBLEViewGONE = ((safeUnboxShowIvAlignRight) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x24L) != 0) {
        // read TextUtils.isEmpty(MainText)
        boolean isEmptyMainText = TextUtils.isEmpty(mainText);
        if((dirtyFlags & 0x24L) != 0) {
          if(isEmptyMainText) {
                dirtyFlags |= 0x200L;
          }
          else {
                dirtyFlags |= 0x100L;
          }
        }

        // read (TextUtils.isEmpty(MainText)) ? (View.GONE) : (View.VISIBLE)
        isEmptyMainTextViewGoneViewVisible = ((isEmptyMainText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x30L) != 0) {
        // read TextUtils.isEmpty(SubText)
        boolean isEmptySubText = TextUtils.isEmpty(subText);
        if((dirtyFlags & 0x30L) != 0) {
          if(isEmptySubText) {
                dirtyFlags |= 0x800L;
          }
          else {
                dirtyFlags |= 0x400L;
          }
        }

        // read (TextUtils.isEmpty(SubText)) ? (View.GONE) : (View.VISIBLE)
        isEmptySubTextViewGoneViewVisible = ((isEmptySubText) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x22L) != 0) {
      this.ivAlignRight.setVisibility(showIvAlignRightViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      this.ivSyncIcon.setVisibility(showSyncIconViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // The container's visibility follows the main text, and in the same step that text goes into
      // tvAlignLeft.
      this.llSettingPageItemRoot.setVisibility(isEmptyMainTextViewGoneViewVisible);
      TextViewBindingAdapter.setText(this.tvAlignLeft, mainText);
    }
    // The right text has no visibility rule; an empty value simply leaves tvAlignRight showing no
    // text.
    if ((dirtyFlags & 0x28L) != 0) {
      TextViewBindingAdapter.setText(this.tvAlignRight, rightText);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      TextViewBindingAdapter.setText(this.tvSubtitle, subText);
      this.tvSubtitle.setVisibility(isEmptySubTextViewGoneViewVisible);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): showSyncIcon
      flag 1 (0x2L): showIvAlignRight
      flag 2 (0x4L): mainText
      flag 3 (0x8L): rightText
      flag 4 (0x10L): subText
      flag 5 (0x20L): invalidate all
      flag 6 (0x40L): ViewDataBinding.safeUnbox(showSyncIcon) ? View.VISIBLE : View.GONE
      flag 7 (0x80L): ViewDataBinding.safeUnbox(showSyncIcon) ? View.VISIBLE : View.GONE
      flag 8 (0x100L): TextUtils.isEmpty(MainText) ? View.GONE : View.VISIBLE
      flag 9 (0x200L): TextUtils.isEmpty(MainText) ? View.GONE : View.VISIBLE
      flag 10 (0x400L): TextUtils.isEmpty(SubText) ? View.GONE : View.VISIBLE
      flag 11 (0x800L): TextUtils.isEmpty(SubText) ? View.GONE : View.VISIBLE
      flag 12 (0x1000L): ViewDataBinding.safeUnbox(showIvAlignRight) ? View.VISIBLE : View.GONE
      flag 13 (0x2000L): ViewDataBinding.safeUnbox(showIvAlignRight) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
