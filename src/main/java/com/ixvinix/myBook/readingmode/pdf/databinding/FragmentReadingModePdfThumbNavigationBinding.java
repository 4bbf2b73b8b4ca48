/*
 * Gives typed access to fragment_reading_mode_pdf_thumb_navigation, a LinearLayout root holding
 * one GridView. inflate builds the tree and passes it to bind. bind finds gridView1 and returns
 * the holder, or throws naming that id.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.pdf.R;

public final class FragmentReadingModePdfThumbNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child looked up, and it is required. A layout without gridView1 cannot be bound.
   */
  @NonNull
  public final GridView gridView1;

  private FragmentReadingModePdfThumbNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gridView1) {
    this.rootView = rootView;
    this.gridView1 = gridView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModePdfThumbNavigationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModePdfThumbNavigationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and then added by addView only on request. That path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_reading_mode_pdf_thumb_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModePdfThumbNavigationBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      // The id name is used exactly as declared in the layout.
      id = R.id.gridView1;
      GridView gridView1 = ViewBindings.findChildViewById(rootView, id);
      if (gridView1 == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-LinearLayout root throws ClassCastException
      // here.
      return new FragmentReadingModePdfThumbNavigationBinding((LinearLayout) rootView, gridView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
