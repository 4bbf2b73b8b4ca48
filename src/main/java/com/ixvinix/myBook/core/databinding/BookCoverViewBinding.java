/*
 * Binds the thirteen views of the book_cover_view layout, which is inflated straight into a parent
 * supplied by the caller; that parent then serves as the binding's root. inflate attaches the
 * layout to parent and hands parent to bind. bind looks up each id in a fixed order and throws on
 * the first one missing, so every field of a built binding is non-null. Four of the fields are
 * ViewStub placeholders, which bind can find only before they are inflated.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixvinix.myBook.core.R;

public final class BookCoverViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardViewContainer;

  @NonNull
  public final ImageView ivBookCover;

  @NonNull
  public final ImageView ivBookCoverStack1;

  @NonNull
  public final ImageView ivBookCoverStack2;

  @NonNull
  public final ImageView ivDownloadStatus;

  @NonNull
  public final Space spaceDownloadIconOffset;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vCheckBoxBg;

  @NonNull
  public final View viewMask;

  /**
   * The ViewStub fields hold the placeholder objects themselves; a ViewStub removes itself from
   * the hierarchy when inflated, so these references stay the stubs, not the views they produce.
   */
  @NonNull
  public final ViewStub viewStubDownloadMask;

  @NonNull
  public final ViewStub vsCheckBox;

  @NonNull
  public final ViewStub vsProgressBar;

  @NonNull
  public final ViewStub vsSticker;

  /**
   * Private; reached only from bind, after all thirteen lookups succeed.
   */
  private BookCoverViewBinding(@NonNull View rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull ImageView ivBookCover,
      @NonNull ImageView ivBookCoverStack1, @NonNull ImageView ivBookCoverStack2,
      @NonNull ImageView ivDownloadStatus, @NonNull Space spaceDownloadIconOffset,
      @NonNull AppCompatTextView tvTitle, @NonNull View vCheckBoxBg, @NonNull View viewMask,
      @NonNull ViewStub viewStubDownloadMask, @NonNull ViewStub vsCheckBox,
      @NonNull ViewStub vsProgressBar, @NonNull ViewStub vsSticker) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.ivBookCover = ivBookCover;
    this.ivBookCoverStack1 = ivBookCoverStack1;
    this.ivBookCoverStack2 = ivBookCoverStack2;
    this.ivDownloadStatus = ivDownloadStatus;
    this.spaceDownloadIconOffset = spaceDownloadIconOffset;
    this.tvTitle = tvTitle;
    this.vCheckBoxBg = vCheckBoxBg;
    this.viewMask = viewMask;
    this.viewStubDownloadMask = viewStubDownloadMask;
    this.vsCheckBox = vsCheckBox;
    this.vsProgressBar = vsProgressBar;
    this.vsSticker = vsSticker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout is inflated into it and parent becomes the root.
   */
  @NonNull
  public static BookCoverViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runtime null check, since the NonNull annotation does not stop a null argument; it throws
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the inflated views to parent.
    inflater.inflate(R.layout.book_cover_view, parent);
    // Binding parent rather than the inflated view means the lookups search parent's whole
    // subtree.
    return bind(parent);
  }

  @NonNull
  public static BookCoverViewBinding bind(@NonNull View rootView) {
    // On an early exit, id names the required view that was not found.
    int id;
    // Labeled block: any null lookup breaks out with id set to that view's id, and only the
    // successful path returns from inside it.
    missingId: {
      id = R.id.card_view_container;
      MaterialCardView cardViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContainer == null) {
        break missingId;
      }

      id = R.id.ivBookCover;
      ImageView ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.ivBookCoverStack1;
      ImageView ivBookCoverStack1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCoverStack1 == null) {
        break missingId;
      }

      id = R.id.ivBookCoverStack2;
      ImageView ivBookCoverStack2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCoverStack2 == null) {
        break missingId;
      }

      id = R.id.ivDownloadStatus;
      ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadStatus == null) {
        break missingId;
      }

      id = R.id.spaceDownloadIconOffset;
      Space spaceDownloadIconOffset = ViewBindings.findChildViewById(rootView, id);
      if (spaceDownloadIconOffset == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_check_box_bg;
      View vCheckBoxBg = ViewBindings.findChildViewById(rootView, id);
      if (vCheckBoxBg == null) {
        break missingId;
      }

      id = R.id.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The four ViewStub lookups succeed only while the stubs are still in the hierarchy; once a
      // stub is inflated it replaces itself with its layout, and a later bind on the same root
      // would not find a ViewStub under that id.
      id = R.id.viewStubDownloadMask;
      ViewStub viewStubDownloadMask = ViewBindings.findChildViewById(rootView, id);
      if (viewStubDownloadMask == null) {
        break missingId;
      }

      id = R.id.vsCheckBox;
      ViewStub vsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (vsCheckBox == null) {
        break missingId;
      }

      id = R.id.vsProgressBar;
      ViewStub vsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (vsProgressBar == null) {
        break missingId;
      }

      id = R.id.vsSticker;
      ViewStub vsSticker = ViewBindings.findChildViewById(rootView, id);
      if (vsSticker == null) {
        break missingId;
      }

      // No cast is needed, since the root field is a plain View.
      return new BookCoverViewBinding(rootView, cardViewContainer, ivBookCover, ivBookCoverStack1,
          ivBookCoverStack2, ivDownloadStatus, spaceDownloadIconOffset, tvTitle, vCheckBoxBg,
          viewMask, viewStubDownloadMask, vsCheckBox, vsProgressBar, vsSticker);
    }
    // Reached only through a break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view, as the later lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
