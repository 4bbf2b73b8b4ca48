/*
 * Gives typed access to fragment_reading_mode_pdf_toc_navigation: a TextView, a RecyclerView and
 * the RelativeLayout root. inflate creates the tree and passes it to bind. bind finds the TextView
 * under the platform id android.R.id.empty, then the RecyclerView, and aliases the root as
 * rlPdfTocContainer. A failed lookup throws with the id's resource name.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.pdf.R;

public final class FragmentReadingModePdfTocNavigationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound through the framework id android.R.id.empty, not an id declared in this module.
   */
  @NonNull
  public final TextView empty;

  /**
   * Required, like the TextView. Its absence stops the binding before any holder is made.
   */
  @NonNull
  public final RecyclerView recyclerviewReadingModePdfToc;

  @NonNull
  public final RelativeLayout rlPdfTocContainer;

  private FragmentReadingModePdfTocNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView empty, @NonNull RecyclerView recyclerviewReadingModePdfToc,
      @NonNull RelativeLayout rlPdfTocContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerviewReadingModePdfToc = recyclerviewReadingModePdfToc;
    this.rlPdfTocContainer = rlPdfTocContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingModePdfTocNavigationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReadingModePdfTocNavigationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reading_mode_pdf_toc_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadingModePdfTocNavigationBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      // This id comes from the platform's R class. If the view is missing, getResourceName reports
      // it in the android namespace rather than this package's.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recyclerview_reading_mode_pdf_toc;
      RecyclerView recyclerviewReadingModePdfToc = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewReadingModePdfToc == null) {
        break missingId;
      }

      // Same object as rootView. The cast throws ClassCastException for any root that is not a
      // RelativeLayout.
      RelativeLayout rlPdfTocContainer = (RelativeLayout) rootView;

      return new FragmentReadingModePdfTocNavigationBinding((RelativeLayout) rootView, empty,
          recyclerviewReadingModePdfToc, rlPdfTocContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
