/*
 * Binds the book name view layout, which is inflated straight into a caller-supplied parent, so
 * that parent itself serves as the binding's root. The single inflate method adds the layout's
 * content to the parent and then calls bind on the parent. bind looks up fourteen child views by
 * id in a fixed order, covering the cover area, text rows, sticker labels and media views. The
 * private constructor runs only when all are found; otherwise bind throws naming the first absent
 * id.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;
import com.ixvinix.myBook.view.BookCoverView;
import com.ixvinix.myBook.view.VideoView;

public final class BookNameViewBinding implements ViewBinding {
  /**
   * Typed only as View because the root is whatever parent the caller supplied, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * A constraint Barrier has no content of its own; it is a helper whose position follows the
   * views it references.
   */
  @NonNull
  public final Barrier barrierBookNameModeCover;

  @NonNull
  public final ConstraintLayout clBook;

  @NonNull
  public final LinearLayout llAppBookNameBottomView;

  @NonNull
  public final TextView tvAppBookNameModeAuthor;

  @NonNull
  public final TextView tvAppBookNameModeDeliveryDate;

  /**
   * Typed as Button, so the view with this id must be a Button or the generic lookup's assignment
   * throws ClassCastException.
   */
  @NonNull
  public final Button tvAppBookNameModeSwipeDelete;

  @NonNull
  public final TextView tvAppBookNameModeTitle;

  @NonNull
  public final TextView tvBookNameModeStickerDonation;

  @NonNull
  public final TextView tvBookNameModeStickerHdpdf;

  @NonNull
  public final TextView tvBookNameModeStickerLatest;

  @NonNull
  public final TextView tvBookNameModeStickerText;

  @NonNull
  public final TextView tvBookNameModeStickerVideo;

  @NonNull
  public final BookCoverView viewBookNameModeBookCover;

  @NonNull
  public final VideoView viewBookNameModeBookVideo;

  /**
   * Reached only from bind once every lookup has returned non-null.
   */
  private BookNameViewBinding(@NonNull View rootView, @NonNull Barrier barrierBookNameModeCover,
      @NonNull ConstraintLayout clBook, @NonNull LinearLayout llAppBookNameBottomView,
      @NonNull TextView tvAppBookNameModeAuthor, @NonNull TextView tvAppBookNameModeDeliveryDate,
      @NonNull Button tvAppBookNameModeSwipeDelete, @NonNull TextView tvAppBookNameModeTitle,
      @NonNull TextView tvBookNameModeStickerDonation, @NonNull TextView tvBookNameModeStickerHdpdf,
      @NonNull TextView tvBookNameModeStickerLatest, @NonNull TextView tvBookNameModeStickerText,
      @NonNull TextView tvBookNameModeStickerVideo, @NonNull BookCoverView viewBookNameModeBookCover,
      @NonNull VideoView viewBookNameModeBookVideo) {
    this.rootView = rootView;
    this.barrierBookNameModeCover = barrierBookNameModeCover;
    this.clBook = clBook;
    this.llAppBookNameBottomView = llAppBookNameBottomView;
    this.tvAppBookNameModeAuthor = tvAppBookNameModeAuthor;
    this.tvAppBookNameModeDeliveryDate = tvAppBookNameModeDeliveryDate;
    this.tvAppBookNameModeSwipeDelete = tvAppBookNameModeSwipeDelete;
    this.tvAppBookNameModeTitle = tvAppBookNameModeTitle;
    this.tvBookNameModeStickerDonation = tvBookNameModeStickerDonation;
    this.tvBookNameModeStickerHdpdf = tvBookNameModeStickerHdpdf;
    this.tvBookNameModeStickerLatest = tvBookNameModeStickerLatest;
    this.tvBookNameModeStickerText = tvBookNameModeStickerText;
    this.tvBookNameModeStickerVideo = tvBookNameModeStickerVideo;
    this.viewBookNameModeBookCover = viewBookNameModeBookCover;
    this.viewBookNameModeBookVideo = viewBookNameModeBookVideo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Has no overload without a parent: this layout is always inflated into one and bound through
   * it.
   */
  @NonNull
  public static BookNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite the NonNull annotation, because the annotation is not enforced at run
    // time; a null parent fails here with message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent because parent is non-null,
    // and its return value is ignored since bind works from parent.
    inflater.inflate(R.layout.book_name_view, parent);
    // Binding the parent makes getRoot return the caller's view group rather than a view created
    // by this layout.
    return bind(parent);
  }

  /**
   * Accepts any View and does no cast, so the only failure here is a missing child id.
   */
  @NonNull
  public static BookNameViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the first absent view; for
    // example, a tree lacking both the cover and video views stops at the cover check after twelve
    // passes.
    missingId: {
      id = R.id.barrier_book_name_mode_cover;
      Barrier barrierBookNameModeCover = ViewBindings.findChildViewById(rootView, id);
      if (barrierBookNameModeCover == null) {
        break missingId;
      }

      id = R.id.cl_book;
      ConstraintLayout clBook = ViewBindings.findChildViewById(rootView, id);
      if (clBook == null) {
        break missingId;
      }

      id = R.id.ll_app_book_name_bottom_view;
      LinearLayout llAppBookNameBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llAppBookNameBottomView == null) {
        break missingId;
      }

      id = R.id.tv_app_book_name_mode_author;
      TextView tvAppBookNameModeAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAppBookNameModeAuthor == null) {
        break missingId;
      }

      id = R.id.tv_app_book_name_mode_delivery_date;
      TextView tvAppBookNameModeDeliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppBookNameModeDeliveryDate == null) {
        break missingId;
      }

      id = R.id.tv_app_book_name_mode_swipe_delete;
      Button tvAppBookNameModeSwipeDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvAppBookNameModeSwipeDelete == null) {
        break missingId;
      }

      id = R.id.tv_app_book_name_mode_title;
      TextView tvAppBookNameModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppBookNameModeTitle == null) {
        break missingId;
      }

      id = R.id.tv_book_name_mode_sticker_donation;
      TextView tvBookNameModeStickerDonation = ViewBindings.findChildViewById(rootView, id);
      if (tvBookNameModeStickerDonation == null) {
        break missingId;
      }

      id = R.id.tv_book_name_mode_sticker_hdpdf;
      TextView tvBookNameModeStickerHdpdf = ViewBindings.findChildViewById(rootView, id);
      if (tvBookNameModeStickerHdpdf == null) {
        break missingId;
      }

      id = R.id.tv_book_name_mode_sticker_latest;
      TextView tvBookNameModeStickerLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvBookNameModeStickerLatest == null) {
        break missingId;
      }

      id = R.id.tv_book_name_mode_sticker_text;
      TextView tvBookNameModeStickerText = ViewBindings.findChildViewById(rootView, id);
      if (tvBookNameModeStickerText == null) {
        break missingId;
      }

      id = R.id.tv_book_name_mode_sticker_video;
      TextView tvBookNameModeStickerVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvBookNameModeStickerVideo == null) {
        break missingId;
      }

      id = R.id.view_book_name_mode_book_cover;
      BookCoverView viewBookNameModeBookCover = ViewBindings.findChildViewById(rootView, id);
      if (viewBookNameModeBookCover == null) {
        break missingId;
      }

      id = R.id.view_book_name_mode_book_video;
      // VideoView here is the app's own class from its view package, not the platform widget, so
      // the view with this id must be that type.
      VideoView viewBookNameModeBookVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewBookNameModeBookVideo == null) {
        break missingId;
      }

      return new BookNameViewBinding(rootView, barrierBookNameModeCover, clBook,
          llAppBookNameBottomView, tvAppBookNameModeAuthor, tvAppBookNameModeDeliveryDate,
          tvAppBookNameModeSwipeDelete, tvAppBookNameModeTitle, tvBookNameModeStickerDonation,
          tvBookNameModeStickerHdpdf, tvBookNameModeStickerLatest, tvBookNameModeStickerText,
          tvBookNameModeStickerVideo, viewBookNameModeBookCover, viewBookNameModeBookVideo);
    }
    // Reached only through a break; getResourceName expands the stored id into its full name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
