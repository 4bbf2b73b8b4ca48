/*
 * Binds the book detail layout, rooted at a FrameLayout, to seventeen typed child views. They are
 * action buttons, a cover card and cover view, content containers, a tab layout with a ViewPager2,
 * and text fields for author, type, publish date, publisher, sales area, title and subtitle.
 * inflate creates the tree from fragment_book_detail and passes its root to bind, which resolves
 * every child by id before building the binding. Because the constructor is private and bind
 * returns only after all lookups succeed, every public field of an instance is non-null.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.ixvinix.myBook.core.R;
import com.ixvinix.myBook.core.view.CoreBookCoverView;

public final class FragmentBookDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields are final and set once in the constructor, so they keep pointing at the tree this
   * binding was built from. A new inflate call produces a separate binding rather than updating
   * these.
   */
  @NonNull
  public final AppCompatButton btnDownloadOrTrial;

  @NonNull
  public final AppCompatButton btnPurchase;

  @NonNull
  public final MaterialCardView cardviewCoreBookCover;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout layoutBookSummary;

  @NonNull
  public final LinearLayout llBookProfile;

  /**
   * A ScrollView found inside the tree, separate from the FrameLayout returned by getRoot;
   * scrolling the content goes through this field.
   */
  @NonNull
  public final ScrollView slContent;

  /**
   * tabBookDetail and viewpagerBookDetail are bound independently. Nothing here links tabs to
   * pages, so that wiring is left to the caller.
   */
  @NonNull
  public final TabLayout tabBookDetail;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBookType;

  @NonNull
  public final TextView tvPublishDate;

  @NonNull
  public final TextView tvPublisher;

  @NonNull
  public final TextView tvSalesArea;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as the project's CoreBookCoverView, so a view of another class under this id fails at
   * the assignment in bind rather than at first use.
   */
  @NonNull
  public final CoreBookCoverView viewCoreBookCover;

  @NonNull
  public final ViewPager2 viewpagerBookDetail;

  private FragmentBookDetailBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnDownloadOrTrial, @NonNull AppCompatButton btnPurchase,
      @NonNull MaterialCardView cardviewCoreBookCover, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout layoutBookSummary, @NonNull LinearLayout llBookProfile,
      @NonNull ScrollView slContent, @NonNull TabLayout tabBookDetail, @NonNull TextView tvAuthor,
      @NonNull TextView tvBookType, @NonNull TextView tvPublishDate, @NonNull TextView tvPublisher,
      @NonNull TextView tvSalesArea, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull CoreBookCoverView viewCoreBookCover, @NonNull ViewPager2 viewpagerBookDetail) {
    this.rootView = rootView;
    this.btnDownloadOrTrial = btnDownloadOrTrial;
    this.btnPurchase = btnPurchase;
    this.cardviewCoreBookCover = cardviewCoreBookCover;
    this.clContent = clContent;
    this.layoutBookSummary = layoutBookSummary;
    this.llBookProfile = llBookProfile;
    this.slContent = slContent;
    this.tabBookDetail = tabBookDetail;
    this.tvAuthor = tvAuthor;
    this.tvBookType = tvBookType;
    this.tvPublishDate = tvPublishDate;
    this.tvPublisher = tvPublisher;
    this.tvSalesArea = tvSalesArea;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewCoreBookCover = viewCoreBookCover;
    this.viewpagerBookDetail = viewpagerBookDetail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. For example, inflate(inflater) passes a null
    // parent and false, which gives a detached root without parent params. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookDetailBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow field order, so when several ids are absent, only the first in this
      // sequence is reported. Fixing it may reveal the next missing one on the following run.
      id = R.id.btn_download_or_trial;
      AppCompatButton btnDownloadOrTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadOrTrial == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      AppCompatButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.cardview_core_book_cover;
      MaterialCardView cardviewCoreBookCover = ViewBindings.findChildViewById(rootView, id);
      if (cardviewCoreBookCover == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.layout_book_summary;
      ConstraintLayout layoutBookSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookSummary == null) {
        break missingId;
      }

      id = R.id.ll_book_profile;
      LinearLayout llBookProfile = ViewBindings.findChildViewById(rootView, id);
      if (llBookProfile == null) {
        break missingId;
      }

      id = R.id.sl_content;
      ScrollView slContent = ViewBindings.findChildViewById(rootView, id);
      if (slContent == null) {
        break missingId;
      }

      id = R.id.tab_book_detail;
      TabLayout tabBookDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabBookDetail == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_book_type;
      TextView tvBookType = ViewBindings.findChildViewById(rootView, id);
      if (tvBookType == null) {
        break missingId;
      }

      id = R.id.tv_publish_date;
      TextView tvPublishDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishDate == null) {
        break missingId;
      }

      id = R.id.tv_publisher;
      TextView tvPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvPublisher == null) {
        break missingId;
      }

      id = R.id.tv_sales_area;
      TextView tvSalesArea = ViewBindings.findChildViewById(rootView, id);
      if (tvSalesArea == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_core_book_cover;
      CoreBookCoverView viewCoreBookCover = ViewBindings.findChildViewById(rootView, id);
      if (viewCoreBookCover == null) {
        break missingId;
      }

      id = R.id.viewpager_book_detail;
      ViewPager2 viewpagerBookDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerBookDetail == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Many arguments share a type
      // (seven TextViews, two AppCompatButtons, two ConstraintLayouts), so a swap would still
      // compile but bind the wrong views.
      return new FragmentBookDetailBinding((FrameLayout) rootView, btnDownloadOrTrial, btnPurchase,
          cardviewCoreBookCover, clContent, layoutBookSummary, llBookProfile, slContent,
          tabBookDetail, tvAuthor, tvBookType, tvPublishDate, tvPublisher, tvSalesArea, tvSubTitle,
          tvTitle, viewCoreBookCover, viewpagerBookDetail);
    }
    // Reached only through a break, with id holding the last id tried. For example, if every check
    // passes up to tv_title and view_core_book_cover is absent, the message names
    // view_core_book_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
