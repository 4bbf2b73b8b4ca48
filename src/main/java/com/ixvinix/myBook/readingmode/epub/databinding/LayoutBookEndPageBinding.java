/*
 * Gives typed access to layout_book_end_page: two ImageViews, a LinearLayout button row, a
 * RelativeLayout action container and two TextViews under a RelativeLayout root. inflate creates
 * the tree and passes it to bind. bind resolves six children in a fixed order, aliases the root,
 * and only then constructs the holder. The fields are final, so a binding keeps pointing at the
 * tree it was bound to. Pass bind only a view inflated from this layout, because the root is cast
 * to RelativeLayout.
 */
package com.ixvinix.myBook.readingmode.epub.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.epub.R;

public final class LayoutBookEndPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBookEndIcon;

  @NonNull
  public final ImageView ivBookEndLogo;

  @NonNull
  public final LinearLayout layoutBookEndBtn;

  @NonNull
  public final RelativeLayout rlBookEndActionBtn;

  /**
   * Holds the root itself, the same object getRoot returns, not a separately found child.
   */
  @NonNull
  public final RelativeLayout rlBookEndPage;

  @NonNull
  public final TextView tvBookEndBtn;

  @NonNull
  public final TextView tvBookEndContent;

  private LayoutBookEndPageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBookEndIcon, @NonNull ImageView ivBookEndLogo,
      @NonNull LinearLayout layoutBookEndBtn, @NonNull RelativeLayout rlBookEndActionBtn,
      @NonNull RelativeLayout rlBookEndPage, @NonNull TextView tvBookEndBtn,
      @NonNull TextView tvBookEndContent) {
    this.rootView = rootView;
    this.ivBookEndIcon = ivBookEndIcon;
    this.ivBookEndLogo = ivBookEndLogo;
    this.layoutBookEndBtn = layoutBookEndBtn;
    this.rlBookEndActionBtn = rlBookEndActionBtn;
    this.rlBookEndPage = rlBookEndPage;
    this.tvBookEndBtn = tvBookEndBtn;
    this.tvBookEndContent = tvBookEndContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookEndPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is not attached, so the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookEndPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that adding happens only through the addView below, and only
    // when asked. Asking with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_book_end_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookEndPageBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id falls through to the exception below.
    int id;
    missingId: {
      // Lookups run in declaration order. If both iv_book_end_icon and tv_book_end_content are
      // absent, the exception names iv_book_end_icon.
      id = R.id.iv_book_end_icon;
      ImageView ivBookEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBookEndIcon == null) {
        break missingId;
      }

      id = R.id.iv_book_end_logo;
      ImageView ivBookEndLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBookEndLogo == null) {
        break missingId;
      }

      id = R.id.layout_book_end_btn;
      LinearLayout layoutBookEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBookEndBtn == null) {
        break missingId;
      }

      id = R.id.rl_book_end_action_btn;
      RelativeLayout rlBookEndActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlBookEndActionBtn == null) {
        break missingId;
      }

      // The root needs no lookup. If it is not a RelativeLayout, this cast throws
      // ClassCastException instead of the NullPointerException below.
      RelativeLayout rlBookEndPage = (RelativeLayout) rootView;

      id = R.id.tv_book_end_btn;
      TextView tvBookEndBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBookEndBtn == null) {
        break missingId;
      }

      id = R.id.tv_book_end_content;
      TextView tvBookEndContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBookEndContent == null) {
        break missingId;
      }

      return new LayoutBookEndPageBinding((RelativeLayout) rootView, ivBookEndIcon, ivBookEndLogo,
          layoutBookEndBtn, rlBookEndActionBtn, rlBookEndPage, tvBookEndBtn, tvBookEndContent);
    }
    // getResourceName turns the failing id into its full package:id/entry form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
