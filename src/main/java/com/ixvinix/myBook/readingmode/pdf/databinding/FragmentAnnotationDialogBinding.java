/*
 * Binds fragment_annotation_dialog: an EditText under a RelativeLayout root, plus a toolbar that
 * comes from the common reading-mode module. bind first finds the edit field, then finds the
 * toolbar's root by its include id and wraps it in a ToolbarReadingModeCommonBinding. The
 * toolbar's own children are therefore reached through that nested binding, not through fields of
 * this class.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.databinding.ToolbarReadingModeCommonBinding;
import com.ixvinix.myBook.readingmode.pdf.R;

public final class FragmentAnnotationDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPdfAnnotation;

  /**
   * This is a nested binding rather than a View. Reach its views through its own fields or its
   * getRoot.
   */
  @NonNull
  public final ToolbarReadingModeCommonBinding toolbarReadingModePdfAnnotationInputDialog;

  private FragmentAnnotationDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPdfAnnotation,
      @NonNull ToolbarReadingModeCommonBinding toolbarReadingModePdfAnnotationInputDialog) {
    this.rootView = rootView;
    this.etPdfAnnotation = etPdfAnnotation;
    this.toolbarReadingModePdfAnnotationInputDialog = toolbarReadingModePdfAnnotationInputDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnotationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnotationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the addView below is the only attach step. Requesting
    // attachment with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_annotation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnotationDialogBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      id = R.id.et_pdf_annotation;
      EditText etPdfAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (etPdfAnnotation == null) {
        break missingId;
      }

      // This id names the toolbar's root in this layout. The view found under it is what the other
      // module's bind receives.
      id = R.id.toolbar_reading_mode_pdf_annotation_input_dialog;
      View toolbarReadingModePdfAnnotationInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (toolbarReadingModePdfAnnotationInputDialog == null) {
        break missingId;
      }
      // The outer holder is built only after this call returns. Any exception it throws propagates
      // straight out of this method and never reaches the message below.
      ToolbarReadingModeCommonBinding binding_toolbarReadingModePdfAnnotationInputDialog = ToolbarReadingModeCommonBinding.bind(toolbarReadingModePdfAnnotationInputDialog);

      return new FragmentAnnotationDialogBinding((RelativeLayout) rootView, etPdfAnnotation,
          binding_toolbarReadingModePdfAnnotationInputDialog);
    }
    // Only the two lookups in this method can lead here, with id set to the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
