/*
 * Pairs a PDFPagesView with a ProgressBar inside a RelativeLayout root. Either inflate overload
 * creates the layout and passes it to bind, which looks up both views. Callers reach the page view
 * and progress bar through the final public fields, and the root through getRoot.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beldarex.gsiebook.lib.PDFPagesView;
import com.ixvinix.myBook.readingmode.pdf.R;

public final class TwmPdfPageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PDFPagesView beldarexPdfView;

  @NonNull
  public final ProgressBar pbReadingModePdfPage;

  private TwmPdfPageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull PDFPagesView beldarexPdfView, @NonNull ProgressBar pbReadingModePdfPage) {
    this.rootView = rootView;
    this.beldarexPdfView = beldarexPdfView;
    this.pbReadingModePdfPage = pbReadingModePdfPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwmPdfPageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwmPdfPageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. When attachToParent is true, it
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.twm_pdf_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwmPdfPageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The page view is checked first, so when both children are missing the exception names
      // beldarex_pdf_view.
      id = R.id.beldarex_pdf_view;
      PDFPagesView beldarexPdfView = ViewBindings.findChildViewById(rootView, id);
      if (beldarexPdfView == null) {
        break missingId;
      }

      id = R.id.pb_reading_mode_pdf_page;
      ProgressBar pbReadingModePdfPage = ViewBindings.findChildViewById(rootView, id);
      if (pbReadingModePdfPage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // succeed.
      return new TwmPdfPageViewBinding((RelativeLayout) rootView, beldarexPdfView,
          pbReadingModePdfPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
