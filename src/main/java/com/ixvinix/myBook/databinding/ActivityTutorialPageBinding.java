/*
 * Wraps the tutorial page layout so callers reach its three buttons, four radio buttons, radio
 * group and view pager as typed fields instead of repeated lookups. Either inflate overload builds
 * the view tree and hands it to bind, which resolves every child by id and only then calls the
 * private constructor, so a binding never exists with a missing view. getRoot returns the top
 * view, which callers pass to setContentView or add to a parent. Fields are final and set once, so
 * the binding holds the views found at bind time for its whole life.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixvinix.myBook.R;

import dev.chrisbanes.insetter.widgets.constraintlayout.InsetterConstraintLayout;

public final class ActivityTutorialPageBinding implements ViewBinding {
  /**
   * Root of the layout, typed as the insets-aware constraint layout because bind casts the passed
   * view to that type.
   */
  @NonNull
  private final InsetterConstraintLayout rootView;

  @NonNull
  public final Button btnAppTutorialPageActivityClose;

  @NonNull
  public final Button btnAppTutorialPageActivityGoToBookCase;

  @NonNull
  public final Button btnAppTutorialPageActivityGoToBookStore;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioGroup radioGroupAppTutorialPage;

  @NonNull
  public final ViewPager viewPagerAppToturialPageActivity;

  /**
   * Only bind calls this, after each lookup has returned a non-null view, which is what makes the
   * NonNull field annotations hold.
   */
  private ActivityTutorialPageBinding(@NonNull InsetterConstraintLayout rootView,
      @NonNull Button btnAppTutorialPageActivityClose,
      @NonNull Button btnAppTutorialPageActivityGoToBookCase,
      @NonNull Button btnAppTutorialPageActivityGoToBookStore, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull RadioGroup radioGroupAppTutorialPage,
      @NonNull ViewPager viewPagerAppToturialPageActivity) {
    this.rootView = rootView;
    this.btnAppTutorialPageActivityClose = btnAppTutorialPageActivityClose;
    this.btnAppTutorialPageActivityGoToBookCase = btnAppTutorialPageActivityGoToBookCase;
    this.btnAppTutorialPageActivityGoToBookStore = btnAppTutorialPageActivityGoToBookStore;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioGroupAppTutorialPage = radioGroupAppTutorialPage;
    this.viewPagerAppToturialPageActivity = viewPagerAppToturialPageActivity;
  }

  @Override
  @NonNull
  public InsetterConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for use without a parent, such as an activity content view; the root gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // leaving attachment to the next step. When attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialPageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id into id before the search, so a break leaves id naming the first
    // missing view in this order; for example, if only the view pager is absent, all eight earlier
    // checks pass and the exception names view_pager_app_toturial_page_activity.
    missingId: {
      id = R.id.btn_app_tutorial_page_activity_close;
      Button btnAppTutorialPageActivityClose = ViewBindings.findChildViewById(rootView, id);
      if (btnAppTutorialPageActivityClose == null) {
        break missingId;
      }

      id = R.id.btn_app_tutorial_page_activity_go_to_book_case;
      Button btnAppTutorialPageActivityGoToBookCase = ViewBindings.findChildViewById(rootView, id);
      if (btnAppTutorialPageActivityGoToBookCase == null) {
        break missingId;
      }

      id = R.id.btn_app_tutorial_page_activity_go_to_book_store;
      Button btnAppTutorialPageActivityGoToBookStore = ViewBindings.findChildViewById(rootView, id);
      if (btnAppTutorialPageActivityGoToBookStore == null) {
        break missingId;
      }

      id = R.id.radioButton1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radio_group_app_tutorial_page;
      RadioGroup radioGroupAppTutorialPage = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAppTutorialPage == null) {
        break missingId;
      }

      id = R.id.view_pager_app_toturial_page_activity;
      ViewPager viewPagerAppToturialPageActivity = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerAppToturialPageActivity == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not an InsetterConstraintLayout,
      // even when all children were found.
      return new ActivityTutorialPageBinding((InsetterConstraintLayout) rootView,
          btnAppTutorialPageActivityClose, btnAppTutorialPageActivityGoToBookCase,
          btnAppTutorialPageActivityGoToBookStore, radioButton1, radioButton2, radioButton3,
          radioButton4, radioGroupAppTutorialPage, viewPagerAppToturialPageActivity);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
