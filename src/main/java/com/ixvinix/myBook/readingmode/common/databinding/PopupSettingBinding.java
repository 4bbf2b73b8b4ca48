/*
 * Binds the popup_setting layout to typed fields; its FrameLayout root holds three included
 * sub-layouts and three plain views. inflate builds the view tree and hands its root to bind, and
 * bind can also wrap a tree built elsewhere. bind looks up each required child in a fixed order
 * and passes the three included ones to their own binding classes' bind. It returns one object
 * holding every reference, or throws on the first view it cannot find.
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

public final class PopupSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PopupSettingFontsizeBinding OPTFontSize;

  @NonNull
  public final PopupSettingStylelistBinding OPTLIST;

  @NonNull
  public final PopupSettingFontvhstyleBinding OPTVH;

  @NonNull
  public final ImageView imageRdmCellMark;

  @NonNull
  public final ImageView imageRdmSettingbgArrow;

  @NonNull
  public final ScrollView scrollView1;

  private PopupSettingBinding(@NonNull FrameLayout rootView,
      @NonNull PopupSettingFontsizeBinding OPTFontSize,
      @NonNull PopupSettingStylelistBinding OPTLIST, @NonNull PopupSettingFontvhstyleBinding OPTVH,
      @NonNull ImageView imageRdmCellMark, @NonNull ImageView imageRdmSettingbgArrow,
      @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.OPTFontSize = OPTFontSize;
    this.OPTLIST = OPTLIST;
    this.OPTVH = OPTVH;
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
  public static PopupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than parent, which
    // bind needs; parent only supplies layout params. When attaching is asked for, it is done by
    // hand below.
    View root = inflater.inflate(R.layout.popup_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception.
    int id;
    // id is set before each lookup, so a break leaves the failing id in it. Example: with OPT_VH
    // absent, the font-size and style-list bindings are built, then the break exits with id equal
    // to R.id.OPT_VH.
    missingId: {
      id = R.id.OPT_FontSize;
      View OPTFontSize = ViewBindings.findChildViewById(rootView, id);
      if (OPTFontSize == null) {
        break missingId;
      }
      // A view missing inside this included layout makes the nested bind throw with that inner id
      // before the later children here are checked.
      PopupSettingFontsizeBinding binding_OPTFontSize = PopupSettingFontsizeBinding.bind(OPTFontSize);

      id = R.id.OPT_LIST;
      View OPTLIST = ViewBindings.findChildViewById(rootView, id);
      if (OPTLIST == null) {
        break missingId;
      }
      PopupSettingStylelistBinding binding_OPTLIST = PopupSettingStylelistBinding.bind(OPTLIST);

      id = R.id.OPT_VH;
      View OPTVH = ViewBindings.findChildViewById(rootView, id);
      if (OPTVH == null) {
        break missingId;
      }
      PopupSettingFontvhstyleBinding binding_OPTVH = PopupSettingFontvhstyleBinding.bind(OPTVH);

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

      // The root is cast only after every child is found; a root that is not a FrameLayout fails
      // here with ClassCastException.
      return new PopupSettingBinding((FrameLayout) rootView, binding_OPTFontSize, binding_OPTLIST,
          binding_OPTVH, imageRdmCellMark, imageRdmSettingbgArrow, scrollView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
