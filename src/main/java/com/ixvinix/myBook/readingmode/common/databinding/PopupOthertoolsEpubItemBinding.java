/*
 * Provides typed fields for popup_othertools_epub_item: a RelativeLayout root, two Buttons and an
 * ImageView. It is bound either on its own through inflate, or by PopupOthertoolsEpubBinding,
 * which hands over the view it found under R.id.otools_epub. bind finds button_rdm_chapter,
 * button_rdm_index and image_rdm_othertools_epub_mark in that order and throws with the name of
 * the first one absent.
 */
package com.ixvinix.myBook.readingmode.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.common.R;

public final class PopupOthertoolsEpubItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonRdmChapter;

  @NonNull
  public final Button buttonRdmIndex;

  @NonNull
  public final ImageView imageRdmOthertoolsEpubMark;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private PopupOthertoolsEpubItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonRdmChapter, @NonNull Button buttonRdmIndex,
      @NonNull ImageView imageRdmOthertoolsEpubMark) {
    this.rootView = rootView;
    this.buttonRdmChapter = buttonRdmChapter;
    this.buttonRdmIndex = buttonRdmIndex;
    this.imageRdmOthertoolsEpubMark = imageRdmOthertoolsEpubMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupOthertoolsEpubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupOthertoolsEpubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams, and with attachToParent true it must be non-null for addView.
    View root = inflater.inflate(R.layout.popup_othertools_epub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupOthertoolsEpubItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup so that after a break it names the failing view. For
    // example, it holds R.id.button_rdm_index when the chapter button exists but the index button
    // does not.
    missingId: {
      id = R.id.button_rdm_chapter;
      Button buttonRdmChapter = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdmChapter == null) {
        break missingId;
      }

      id = R.id.button_rdm_index;
      Button buttonRdmIndex = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdmIndex == null) {
        break missingId;
      }

      id = R.id.image_rdm_othertools_epub_mark;
      ImageView imageRdmOthertoolsEpubMark = ViewBindings.findChildViewById(rootView, id);
      if (imageRdmOthertoolsEpubMark == null) {
        break missingId;
      }

      // An included copy must also have a RelativeLayout root, or this cast throws
      // ClassCastException.
      return new PopupOthertoolsEpubItemBinding((RelativeLayout) rootView, buttonRdmChapter,
          buttonRdmIndex, imageRdmOthertoolsEpubMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
