/*
 * Wraps the fragment_infromation layout in a holder with typed fields for eight TextViews and two
 * Buttons. Each is found by ID under a ScrollView root. inflate builds the tree and passes its
 * root to bind. bind looks the ten children up one after another and constructs the immutable
 * holder only when none is missing. Otherwise it throws with the first absent ID.
 */
package com.ixvinix.myBook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.myBook.R;

public final class FragmentInfromationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView, so the layout's top element must be a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView coverSize;

  @NonNull
  public final TextView destiny;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView gcmToken;

  @NonNull
  public final TextView p12;

  @NonNull
  public final TextView subid;

  @NonNull
  public final TextView token;

  @NonNull
  public final TextView uid;

  /**
   * The two Buttons are declared after the eight TextViews. That same order is used by the
   * constructor's parameters and by the lookups in bind.
   */
  @NonNull
  public final Button btnCopyP12;

  @NonNull
  public final Button btnCopyDeviceId;

  private FragmentInfromationBinding(@NonNull ScrollView rootView, @NonNull TextView coverSize,
      @NonNull TextView destiny, @NonNull TextView deviceId, @NonNull TextView gcmToken,
      @NonNull TextView p12, @NonNull TextView subid, @NonNull TextView token,
      @NonNull TextView uid, @NonNull Button btnCopyP12, @NonNull Button btnCopyDeviceId) {
    this.rootView = rootView;
    this.coverSize = coverSize;
    this.destiny = destiny;
    this.deviceId = deviceId;
    this.gcmToken = gcmToken;
    this.p12 = p12;
    this.subid = subid;
    this.token = token;
    this.uid = uid;
    this.btnCopyP12 = btnCopyP12;
    this.btnCopyDeviceId = btnCopyDeviceId;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfromationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfromationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is supplied, it provides the root's layout params even though the inflater
    // never attaches. Attaching is done separately below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_infromation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfromationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its ID.
    int id;
    // Ten lookups run in the order of the fields. For example, if p12 and btnCopyP12 are both
    // missing, the exception names p12, because the fifth lookup breaks before the ninth is
    // reached.
    missingId: {
      id = R.id.coverSize;
      TextView coverSize = ViewBindings.findChildViewById(rootView, id);
      if (coverSize == null) {
        break missingId;
      }

      id = R.id.destiny;
      TextView destiny = ViewBindings.findChildViewById(rootView, id);
      if (destiny == null) {
        break missingId;
      }

      id = R.id.deviceId;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.gcmToken;
      TextView gcmToken = ViewBindings.findChildViewById(rootView, id);
      if (gcmToken == null) {
        break missingId;
      }

      id = R.id.p12;
      TextView p12 = ViewBindings.findChildViewById(rootView, id);
      if (p12 == null) {
        break missingId;
      }

      id = R.id.subid;
      TextView subid = ViewBindings.findChildViewById(rootView, id);
      if (subid == null) {
        break missingId;
      }

      id = R.id.token;
      TextView token = ViewBindings.findChildViewById(rootView, id);
      if (token == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      // The Buttons are looked up last, so a layout missing one of them still fails only after all
      // eight TextViews were found.
      id = R.id.btnCopyP12;
      Button btnCopyP12 = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyP12 == null) {
        break missingId;
      }

      id = R.id.btnCopyDeviceId;
      Button btnCopyDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyDeviceId == null) {
        break missingId;
      }

      // Every local passed here was checked for null above, so no field of the holder is null.
      return new FragmentInfromationBinding((ScrollView) rootView, coverSize, destiny, deviceId,
          gcmToken, p12, subid, token, uid, btnCopyP12, btnCopyDeviceId);
    }
    // id holds the ID of the failed lookup. Its full resource name in package:id/name form is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
