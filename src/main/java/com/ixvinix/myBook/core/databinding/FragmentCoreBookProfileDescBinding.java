/*
 * Binds the fragment_core_book_profile_desc layout, whose root is a ScrollView holding a
 * description TextView. With only one child to find, bind uses a direct null check instead of a
 * labeled block. It exposes the root both through getRoot and as descContainer.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

public final class FragmentCoreBookProfileDescBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView and the value getRoot returns.
   */
  @NonNull
  public final ScrollView descContainer;

  @NonNull
  public final TextView tvCoreBookProfileDescription;

  private FragmentCoreBookProfileDescBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView descContainer, @NonNull TextView tvCoreBookProfileDescription) {
    this.rootView = rootView;
    this.descContainer = descContainer;
    this.tvCoreBookProfileDescription = tvCoreBookProfileDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreBookProfileDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreBookProfileDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but attached by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_core_book_profile_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreBookProfileDescBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a ScrollView throws
    // ClassCastException even when the description view is present.
    ScrollView descContainer = (ScrollView) rootView;

    int id = R.id.tv_core_book_profile_description;
    TextView tvCoreBookProfileDescription = ViewBindings.findChildViewById(rootView, id);
    if (tvCoreBookProfileDescription == null) {
      // The name comes back in package:type/entry form, ending in
      // id/tv_core_book_profile_description for this lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentCoreBookProfileDescBinding((ScrollView) rootView, descContainer,
        tvCoreBookProfileDescription);
  }
}
