/*
 * Binds the popup_adob_setting_layout view tree, rooted at a FrameLayout, to typed fields: two
 * ImageViews, a ScrollView and a nested PopupAdobSettingStylelistBinding for the included style
 * list. bind finds the include's root view by id and hands it to
 * PopupAdobSettingStylelistBinding.bind, so the outer binding exists only when the inner layout's
 * four views are present too. Any missing id, outer or inner, ends in a NullPointerException that
 * names it.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupAdobSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is a child binding, not a view; its getRoot returns the view found under
   * R.id.OPT_LIST.
   */
  @NonNull
  public final PopupAdobSettingStylelistBinding OPTLIST;

  @NonNull
  public final ImageView imageRdmCellMark;

  @NonNull
  public final ImageView imageRdmSettingbgArrow;

  @NonNull
  public final ScrollView scrollView1;

  private PopupAdobSettingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull PopupAdobSettingStylelistBinding OPTLIST,
      @NonNull ImageView imageRdmCellMark, @NonNull ImageView imageRdmSettingbgArrow,
      @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.OPTLIST = OPTLIST;
    this.imageRdmCellMark = imageRdmCellMark;
    this.imageRdmSettingbgArrow = imageRdmSettingbgArrow;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdobSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdobSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams for the FrameLayout root, while attaching depends on
    // attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.popup_adob_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdobSettingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.OPT_LIST;
      // Found as a plain View because the nested binding fixes its concrete type and casts it to
      // RelativeLayout itself.
      View OPT_LIST = ViewBindings.findChildViewById(rootView, id);
      if (OPT_LIST == null) {
        break missingId;
      }
      // The nested bind runs before the remaining outer lookups. If the style list and
      // image_rdm_cell_mark are both missing views, the exception names the style list's id, not
      // the outer one.
      PopupAdobSettingStylelistBinding binding_OPT_LIST = PopupAdobSettingStylelistBinding.bind(OPT_LIST);

      id = R.id.image_rdm_cell_mark;
      ImageView imageRdmCellMark = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmCellMark == null) {
        break missingId;
      }

      id = R.id.image_rdm_settingbg_arrow;
      ImageView imageRdmSettingbgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmSettingbgArrow == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      return new PopupAdobSettingLayoutBinding((FrameLayout) rootView, binding_OPT_LIST,
          imageRdmCellMark, imageRdmSettingbgArrow, scrollView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
