/*
 * Inflates the fragment_core_book_profile_toc layout and binds its two children: a TextView with
 * the platform id android.R.id.empty and a RecyclerView. inflate passes the new root to bind,
 * which looks up both children and wraps them with the root, which must be an
 * InsetterConstraintLayout. A missing child makes bind throw a NullPointerException naming it.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class FragmentCoreBookProfileTocBinding implements ViewBinding {
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView recyclerviewCoreBookProfileToc;

  private FragmentCoreBookProfileTocBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull TextView empty, @NonNull RecyclerView recyclerviewCoreBookProfileToc) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerviewCoreBookProfileToc = recyclerviewCoreBookProfileToc;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreBookProfileTocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreBookProfileTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below so that bind receives
    // the inflated root rather than the parent, and attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_core_book_profile_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreBookProfileTocBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    missingId: {
      // This id comes from the platform's android.R, not this module's R, so the layout must
      // declare it as @android:id/empty.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recyclerview_core_book_profile_toc;
      RecyclerView recyclerviewCoreBookProfileToc = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewCoreBookProfileToc == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not an InsetterConstraintLayout.
      return new FragmentCoreBookProfileTocBinding((InsetterConstraintLayout) rootView, empty,
          recyclerviewCoreBookProfileToc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
