/*
 * Inflates the fragment_core_book_profile_summary layout and gives typed, direct access to its
 * root and 22 child views. Both inflate overloads end in bind, which looks up each child by id in
 * a fixed order. If every lookup succeeds, bind passes them to the private constructor, which
 * stores them in public final fields. The first id that can't be found stops the lookups and makes
 * bind throw a NullPointerException naming that id, so a returned binding never holds a null view.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;
import com.ixvinix.myBook.core.view.CoreBookCoverView;

public final class FragmentCoreBookProfileSummaryBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the view it receives to ConstraintLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once, from a lookup in bind. It can't be null after
   * construction, because bind throws before calling the constructor if any lookup fails.
   */
  @NonNull
  public final CoreBookCoverView bookCoverView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnPurchase;

  @NonNull
  public final Button btnQuickRead;

  @NonNull
  public final ConstraintLayout clBookCoverView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final LinearLayout llBookGift;

  @NonNull
  public final LinearLayout llBookPrice;

  @NonNull
  public final LinearLayout llBookProfile;

  @NonNull
  public final LinearLayout llBookProfileTitle;

  @NonNull
  public final ScrollView slContent;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBookType;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final AppCompatTextView tvProvideText;

  @NonNull
  public final TextView tvPublishDate;

  @NonNull
  public final TextView tvPublisher;

  @NonNull
  public final TextView tvSalePrice;

  @NonNull
  public final TextView tvSalesArea;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCoreBookProfileSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoreBookCoverView bookCoverView, @NonNull Button btnDownload,
      @NonNull Button btnPurchase, @NonNull Button btnQuickRead,
      @NonNull ConstraintLayout clBookCoverView, @NonNull ImageView ivGift,
      @NonNull LinearLayout llBookGift, @NonNull LinearLayout llBookPrice,
      @NonNull LinearLayout llBookProfile, @NonNull LinearLayout llBookProfileTitle,
      @NonNull ScrollView slContent, @NonNull TextView tvAuthor, @NonNull TextView tvBookType,
      @NonNull TextView tvGift, @NonNull TextView tvOriginalPrice, @NonNull TextView tvPriceTitle,
      @NonNull AppCompatTextView tvProvideText, @NonNull TextView tvPublishDate,
      @NonNull TextView tvPublisher, @NonNull TextView tvSalePrice, @NonNull TextView tvSalesArea,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bookCoverView = bookCoverView;
    this.btnDownload = btnDownload;
    this.btnPurchase = btnPurchase;
    this.btnQuickRead = btnQuickRead;
    this.clBookCoverView = clBookCoverView;
    this.ivGift = ivGift;
    this.llBookGift = llBookGift;
    this.llBookPrice = llBookPrice;
    this.llBookProfile = llBookProfile;
    this.llBookProfileTitle = llBookProfileTitle;
    this.slContent = slContent;
    this.tvAuthor = tvAuthor;
    this.tvBookType = tvBookType;
    this.tvGift = tvGift;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPriceTitle = tvPriceTitle;
    this.tvProvideText = tvProvideText;
    this.tvPublishDate = tvPublishDate;
    this.tvPublisher = tvPublisher;
    this.tvSalePrice = tvSalePrice;
    this.tvSalesArea = tvSalesArea;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreBookProfileSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no ViewGroup to build layout params from, so layout
    // attributes on the root tag are not applied. Use the three-argument form when the parent is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreBookProfileSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is passed only so the inflater can build
    // fitting layout params. Attaching is done by hand below because inflating with attachToRoot
    // true would return the parent, not the new root that bind needs.
    View root = inflater.inflate(R.layout.fragment_core_book_profile_summary, parent, false);
    // parent is @Nullable, but passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, for example one a fragment already created, as long
   * as its tree holds every id below.
   */
  @NonNull
  public static FragmentCoreBookProfileSummaryBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    // The labelled block lets any failed lookup break straight to the error path below, with id
    // still holding the id that failed. Only a run in which every lookup succeeds reaches the
    // return inside the block.
    missingId: {
      // For example, if bookCoverView and the three buttons are found but cl_book_cover_view is
      // not, id is R.id.cl_book_cover_view at the break, and the exception message names that
      // entry.
      id = R.id.bookCoverView;
      CoreBookCoverView bookCoverView = ViewBindings.findChildViewById(rootView, id);
      if (bookCoverView == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      Button btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btnQuickRead;
      Button btnQuickRead = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickRead == null) {
        break missingId;
      }

      id = R.id.cl_book_cover_view;
      ConstraintLayout clBookCoverView = ViewBindings.findChildViewById(rootView, id);
      if (clBookCoverView == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.llBookGift;
      LinearLayout llBookGift = ViewBindings.findChildViewById(rootView, id);
      if (llBookGift == null) {
        break missingId;
      }

      id = R.id.llBookPrice;
      LinearLayout llBookPrice = ViewBindings.findChildViewById(rootView, id);
      if (llBookPrice == null) {
        break missingId;
      }

      id = R.id.llBookProfile;
      LinearLayout llBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (llBookProfile == null) {
        break missingId;
      }

      id = R.id.ll_book_profile_title;
      LinearLayout llBookProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (llBookProfileTitle == null) {
        break missingId;
      }

      id = R.id.sl_content;
      ScrollView slContent = ViewBindings.findChildViewById(rootView, id);
      if (slContent == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvBookType;
      TextView tvBookType = ViewBindings.findChildViewById(rootView, id);
      if (tvBookType == null) {
        break missingId;
      }

      id = R.id.tvGift;
      TextView tvGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tvOriginalPrice;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceTitle;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_provide_text;
      AppCompatTextView tvProvideText = ViewBindings.findChildViewById(rootView, id);
      if (tvProvideText == null) {
        break missingId;
      }

      id = R.id.tvPublishDate;
      TextView tvPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishDate == null) {
        break missingId;
      }

      id = R.id.tvPublisher;
      TextView tvPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvPublisher == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      TextView tvSalePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSalePrice == null) {
        break missingId;
      }

      id = R.id.tvSalesArea;
      TextView tvSalesArea = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesArea == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all 22 lookups have succeeded. The cast requires the root view to be a
      // ConstraintLayout.
      return new FragmentCoreBookProfileSummaryBinding((ConstraintLayout) rootView, bookCoverView,
          btnDownload, btnPurchase, btnQuickRead, clBookCoverView, ivGift, llBookGift, llBookPrice,
          llBookProfile, llBookProfileTitle, slContent, tvAuthor, tvBookType, tvGift,
          tvOriginalPrice, tvPriceTitle, tvProvideText, tvPublishDate, tvPublisher, tvSalePrice,
          tvSalesArea, tvTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
