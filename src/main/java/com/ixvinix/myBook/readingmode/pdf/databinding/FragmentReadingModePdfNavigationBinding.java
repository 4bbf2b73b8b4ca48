/*
 * Gives typed access to fragment_reading_mode_pdf_navigation: two FrameLayouts, a ToggleButton and
 * a TextView under a LinearLayout root. inflate produces the tree and passes it to bind. bind
 * checks four children in declaration order, aliases the root as llReadingModePdfNavigation and
 * constructs a holder with final fields. If any child is absent, no holder is created and the
 * exception names the first missing id. Bind only views from this layout, because the root is cast
 * to LinearLayout.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.pdf.R;

public final class FragmentReadingModePdfNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, so its presence is checked in bind before the holder exists.
   */
  @NonNull
  public final FrameLayout flReadingModePdfNavigationContainer;

  @NonNull
  public final FrameLayout flReadingModePdfNavigationTopArea;

  /**
   * Alias of rootView. Any change made through it applies to the binding's root.
   */
  @NonNull
  public final LinearLayout llReadingModePdfNavigation;

  /**
   * A ToggleButton, so it has a checked state as well as click handling.
   */
  @NonNull
  public final ToggleButton tbReadingModePdfNavigationSwitchLayout;

  @NonNull
  public final TextView tvReadingModePdfNavigationTitle;

  private FragmentReadingModePdfNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flReadingModePdfNavigationContainer,
      @NonNull FrameLayout flReadingModePdfNavigationTopArea,
      @NonNull LinearLayout llReadingModePdfNavigation,
      @NonNull ToggleButton tbReadingModePdfNavigationSwitchLayout,
      @NonNull TextView tvReadingModePdfNavigationTitle) {
    this.rootView = rootView;
    this.flReadingModePdfNavigationContainer = flReadingModePdfNavigationContainer;
    this.flReadingModePdfNavigationTopArea = flReadingModePdfNavigationTopArea;
    this.llReadingModePdfNavigation = llReadingModePdfNavigation;
    this.tbReadingModePdfNavigationSwitchLayout = tbReadingModePdfNavigationSwitchLayout;
    this.tvReadingModePdfNavigationTitle = tvReadingModePdfNavigationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModePdfNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no parent layout params and no attachment, so the caller must add
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModePdfNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the conditional addView controls attachment. Asking to attach
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_reading_mode_pdf_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModePdfNavigationBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      // If both the container and the title are absent, the container's id is reported, because it
      // is tried first.
      id = R.id.fl_reading_mode_pdf_navigation_container;
      FrameLayout flReadingModePdfNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flReadingModePdfNavigationContainer == null) {
        break missingId;
      }

      id = R.id.fl_reading_mode_pdf_navigation_top_area;
      FrameLayout flReadingModePdfNavigationTopArea = ViewBindings.findChildViewById(rootView, id);
      if (flReadingModePdfNavigationTopArea == null) {
        break missingId;
      }

      // No lookup is done for the root. A root of any other type makes this cast throw
      // ClassCastException, not the exception below.
      LinearLayout llReadingModePdfNavigation = (LinearLayout) rootView;

      id = R.id.tb_reading_mode_pdf_navigation_switch_layout;
      ToggleButton tbReadingModePdfNavigationSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (tbReadingModePdfNavigationSwitchLayout == null) {
        break missingId;
      }

      id = R.id.tv_reading_mode_pdf_navigation_title;
      TextView tvReadingModePdfNavigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingModePdfNavigationTitle == null) {
        break missingId;
      }

      return new FragmentReadingModePdfNavigationBinding((LinearLayout) rootView,
          flReadingModePdfNavigationContainer, flReadingModePdfNavigationTopArea,
          llReadingModePdfNavigation, tbReadingModePdfNavigationSwitchLayout,
          tvReadingModePdfNavigationTitle);
    }
    // getResourceName expands the failing id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
