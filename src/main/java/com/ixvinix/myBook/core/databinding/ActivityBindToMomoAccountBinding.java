/*
 * Inflates or wraps the layout activity_bind_to_momo_account and exposes its four child views as
 * typed fields. Both inflate overloads end in bind. bind looks up each view by id and builds the
 * binding only when all of them are found.
 */
package com.ixvinix.myBook.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.core.R;

/**
 * Binds activity_bind_to_momo_account: a toolbar, a text and the momo sign-in and back buttons,
 * rooted at a LinearLayout.
 */
public final class ActivityBindToMomoAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnLoginMomo;

  @NonNull
  public final TextView textView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBindToMomoAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnLoginMomo, @NonNull TextView textView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLoginMomo = btnLoginMomo;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindToMomoAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the XML root's layout attributes are not resolved and the caller must
    // place the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindToMomoAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, it is added to parent in
    // the next step, so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_bind_to_momo_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindToMomoAccountBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being sought. The first view that is absent breaks
    // out of the block, so the exception below names exactly that id.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_login_momo;
      Button btnLoginMomo = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginMomo == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBindToMomoAccountBinding((LinearLayout) rootView, btnBack, btnLoginMomo,
          textView, toolbar);
    }
    // Turns the numeric id that failed into its resource name, so the message reads as the id from
    // the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
