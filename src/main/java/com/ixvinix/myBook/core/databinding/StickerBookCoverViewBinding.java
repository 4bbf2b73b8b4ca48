/*
 * Wraps the inflated sticker cover layout, a LinearLayout holding five text views, so callers
 * reach each view through a typed final field instead of repeated lookups. Both inflate overloads
 * end in bind, which resolves every child by id and builds the instance through the private
 * constructor. getRoot hands back the top-level view for placing into a hierarchy. A layout that
 * lacks any expected child fails at once in bind rather than leaving a null field.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

/**
 * A view binding for the layout {@code R.layout.sticker_book_cover_view}.
 */
public final class StickerBookCoverViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view: bind casts the root instead of searching for a child, so this
   * field and getRoot always refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout llSticker;

  @NonNull
  public final AppCompatTextView textAppBookCoverViewStickerDonation;

  @NonNull
  public final AppCompatTextView textAppBookCoverViewStickerHd;

  @NonNull
  public final AppCompatTextView textAppBookCoverViewStickerLatest;

  @NonNull
  public final AppCompatTextView textAppBookCoverViewStickerText;

  @NonNull
  public final AppCompatTextView textAppBookCoverViewStickerVideo;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked every
   * looked-up argument for null.
   */
  private StickerBookCoverViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSticker,
      @NonNull AppCompatTextView textAppBookCoverViewStickerDonation,
      @NonNull AppCompatTextView textAppBookCoverViewStickerHd,
      @NonNull AppCompatTextView textAppBookCoverViewStickerLatest,
      @NonNull AppCompatTextView textAppBookCoverViewStickerText,
      @NonNull AppCompatTextView textAppBookCoverViewStickerVideo) {
    this.rootView = rootView;
    this.llSticker = llSticker;
    this.textAppBookCoverViewStickerDonation = textAppBookCoverViewStickerDonation;
    this.textAppBookCoverViewStickerHd = textAppBookCoverViewStickerHd;
    this.textAppBookCoverViewStickerLatest = textAppBookCoverViewStickerLatest;
    this.textAppBookCoverViewStickerText = textAppBookCoverViewStickerText;
    this.textAppBookCoverViewStickerVideo = textAppBookCoverViewStickerVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerBookCoverViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickerBookCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from the XML, but
    // attaching is always deferred. When attachToParent is true the view is added afterwards, so
    // binding sees the same tree either way.
    View root = inflater.inflate(R.layout.sticker_book_cover_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerBookCoverViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when the labeled block is left early it still names
    // the view that was not found.
    int id;
    missingId: {
      // The root itself serves as this view; a root of another type throws ClassCastException
      // here, before any child lookup.
      LinearLayout llSticker = (LinearLayout) rootView;

      id = R.id.text_app_book_cover_view_sticker_donation;
      // Children are looked up one at a time in this fixed order. The first missing one leaves the
      // block with id set to that child's id, and later children are not checked.
      AppCompatTextView textAppBookCoverViewStickerDonation = ViewBindings.findChildViewById(rootView, id);
      if (textAppBookCoverViewStickerDonation == null) {
        break missingId;
      }

      id = R.id.text_app_book_cover_view_sticker_hd;
      AppCompatTextView textAppBookCoverViewStickerHd = ViewBindings.findChildViewById(rootView, id);
      if (textAppBookCoverViewStickerHd == null) {
        break missingId;
      }

      id = R.id.text_app_book_cover_view_sticker_latest;
      AppCompatTextView textAppBookCoverViewStickerLatest = ViewBindings.findChildViewById(rootView, id);
      if (textAppBookCoverViewStickerLatest == null) {
        break missingId;
      }

      id = R.id.text_app_book_cover_view_sticker_text;
      AppCompatTextView textAppBookCoverViewStickerText = ViewBindings.findChildViewById(rootView, id);
      if (textAppBookCoverViewStickerText == null) {
        break missingId;
      }

      id = R.id.text_app_book_cover_view_sticker_video;
      AppCompatTextView textAppBookCoverViewStickerVideo = ViewBindings.findChildViewById(rootView, id);
      if (textAppBookCoverViewStickerVideo == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views.
      return new StickerBookCoverViewBinding((LinearLayout) rootView, llSticker,
          textAppBookCoverViewStickerDonation, textAppBookCoverViewStickerHd,
          textAppBookCoverViewStickerLatest, textAppBookCoverViewStickerText,
          textAppBookCoverViewStickerVideo);
    }
    // Converts the numeric id into its package:type/entry resource name so the exception message
    // shows which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
