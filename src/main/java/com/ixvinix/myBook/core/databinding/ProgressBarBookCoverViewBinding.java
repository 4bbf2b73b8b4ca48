/*
 * Binds the progress_bar_book_cover_view layout, whose root is itself a ContentLoadingProgressBar,
 * so there are no child ids to look up. bind checks the root for null, casts it, and stores that
 * one view both as the root and as progressAppBookCoverViewReadingPercent.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.ixvinix.myBook.core.R;

public final class ProgressBarBookCoverViewBinding implements ViewBinding {
  @NonNull
  private final ContentLoadingProgressBar rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ContentLoadingProgressBar progressAppBookCoverViewReadingPercent;

  private ProgressBarBookCoverViewBinding(@NonNull ContentLoadingProgressBar rootView,
      @NonNull ContentLoadingProgressBar progressAppBookCoverViewReadingPercent) {
    this.rootView = rootView;
    this.progressAppBookCoverViewReadingPercent = progressAppBookCoverViewReadingPercent;
  }

  @Override
  @NonNull
  public ContentLoadingProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarBookCoverViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBookCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.progress_bar_book_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBookCoverViewBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup runs that would fail on a null root. The message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ContentLoadingProgressBar.
    ContentLoadingProgressBar progressAppBookCoverViewReadingPercent = (ContentLoadingProgressBar) rootView;

    return new ProgressBarBookCoverViewBinding((ContentLoadingProgressBar) rootView,
        progressAppBookCoverViewReadingPercent);
  }
}
