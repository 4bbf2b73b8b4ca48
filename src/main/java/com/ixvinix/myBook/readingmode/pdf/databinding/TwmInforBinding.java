/*
 * Binds the information layout, whose root is a RelativeLayout. It gives typed access to a cover
 * image, two RelativeLayout groups and five pairs of text views: title, author, publisher, sellday
 * and description, each as a plain view and a txt-suffixed view. Instances come only from inflate
 * or bind, since the constructor is private. bind requires all thirteen child views before it
 * returns. Because the fields are final, each newly inflated layout needs its own binding.
 */
package com.ixvinix.myBook.readingmode.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.readingmode.pdf.R;

public final class TwmInforBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView authortxt;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptiontxt;

  @NonNull
  public final RelativeLayout inforBottom;

  @NonNull
  public final RelativeLayout inforTop;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView publishertxt;

  @NonNull
  public final TextView sellday;

  @NonNull
  public final TextView selldaytxt;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titletxt;

  /**
   * Keeps the root in a private field typed as RelativeLayout, so getRoot can return it without a
   * cast.
   */
  private TwmInforBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull TextView authortxt, @NonNull ImageView cover, @NonNull TextView description,
      @NonNull TextView descriptiontxt, @NonNull RelativeLayout inforBottom,
      @NonNull RelativeLayout inforTop, @NonNull TextView publisher, @NonNull TextView publishertxt,
      @NonNull TextView sellday, @NonNull TextView selldaytxt, @NonNull TextView title,
      @NonNull TextView titletxt) {
    this.rootView = rootView;
    this.author = author;
    this.authortxt = authortxt;
    this.cover = cover;
    this.description = description;
    this.descriptiontxt = descriptiontxt;
    this.inforBottom = inforBottom;
    this.inforTop = inforTop;
    this.publisher = publisher;
    this.publishertxt = publishertxt;
    this.sellday = sellday;
    this.selldaytxt = selldaytxt;
    this.title = title;
    this.titletxt = titletxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwmInforBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are not turned into layout parameters
    // at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwmInforBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Attaching is done separately so the binding is built the same way
    // either way. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.twm_infor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwmInforBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, and the first null skips the return and goes
    // to the exception. For example, a layout lacking both cover and title reports cover, because
    // cover is checked third and title twelfth.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.authortxt;
      TextView authortxt = ViewBindings.findChildViewById(rootView, id);
      if (authortxt == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptiontxt;
      TextView descriptiontxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptiontxt == null) {
        break missingId;
      }

      // The result is assigned to a RelativeLayout variable. An element with this id but a
      // different view class therefore fails with ClassCastException, not with the missing-view
      // error below.
      id = R.id.infor_bottom;
      RelativeLayout inforBottom = ViewBindings.findChildViewById(rootView, id);
      if (inforBottom == null) {
        break missingId;
      }

      id = R.id.infor_top;
      RelativeLayout inforTop = ViewBindings.findChildViewById(rootView, id);
      if (inforTop == null) {
        break missingId;
      }

      id = R.id.publisher;
      TextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.publishertxt;
      TextView publishertxt = ViewBindings.findChildViewById(rootView, id);
      if (publishertxt == null) {
        break missingId;
      }

      id = R.id.sellday;
      TextView sellday = ViewBindings.findChildViewById(rootView, id);
      if (sellday == null) {
        break missingId;
      }

      id = R.id.selldaytxt;
      TextView selldaytxt = ViewBindings.findChildViewById(rootView, id);
      if (selldaytxt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titletxt;
      TextView titletxt = ViewBindings.findChildViewById(rootView, id);
      if (titletxt == null) {
        break missingId;
      }

      return new TwmInforBinding((RelativeLayout) rootView, author, authortxt, cover, description,
          descriptiontxt, inforBottom, inforTop, publisher, publishertxt, sellday, selldaytxt,
          title, titletxt);
    }
    // getResourceName turns the int id into its package-qualified name so the message is readable.
    // The NullPointerException signals a layout that does not contain every view this binding
    // requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
