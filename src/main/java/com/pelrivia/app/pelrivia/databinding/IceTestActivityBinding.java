/*
 * Binds the ice_test_activity layout, a LinearLayout root plus eleven views found inside it, into
 * final public fields. The inflate overloads create the tree and forward it to bind, which casts
 * the root, then looks up each child by ID from InnerLinearLayout to tvReason, breaking out at the
 * first null. Only a complete set reaches the private constructor, so every field of a returned
 * binding is non-null; the first absent ID instead becomes the text of a NullPointerException.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class IceTestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, taken by cast in bind rather than by ID lookup.
   */
  @NonNull
  public final LinearLayout IceTestScreen;

  @NonNull
  public final LinearLayout InnerLinearLayout;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final CheckBox cbHost;

  @NonNull
  public final CheckBox cbRelay;

  @NonNull
  public final CheckBox cbSrflx;

  @NonNull
  public final EditText etLocalUniqueID;

  @NonNull
  public final EditText etRemoteUniqueID;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDesiredConnectionTypes;

  @NonNull
  public final TextView tvNotRegistered;

  @NonNull
  public final TextView tvReason;

  private IceTestActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout IceTestScreen, @NonNull LinearLayout InnerLinearLayout,
      @NonNull Button btnConnect, @NonNull CheckBox cbHost, @NonNull CheckBox cbRelay,
      @NonNull CheckBox cbSrflx, @NonNull EditText etLocalUniqueID,
      @NonNull EditText etRemoteUniqueID, @NonNull ProgressBar progressBar,
      @NonNull TextView tvDesiredConnectionTypes, @NonNull TextView tvNotRegistered,
      @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.IceTestScreen = IceTestScreen;
    this.InnerLinearLayout = InnerLinearLayout;
    this.btnConnect = btnConnect;
    this.cbHost = cbHost;
    this.cbRelay = cbRelay;
    this.cbSrflx = cbSrflx;
    this.etLocalUniqueID = etLocalUniqueID;
    this.etRemoteUniqueID = etRemoteUniqueID;
    this.progressBar = progressBar;
    this.tvDesiredConnectionTypes = tvDesiredConnectionTypes;
    this.tvNotRegistered = tvNotRegistered;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IceTestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IceTestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; addView attaches it afterwards, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ice_test_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IceTestActivityBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout throws ClassCastException before any
      // child is checked, so no missing-ID message is produced in that case.
      LinearLayout IceTestScreen = (LinearLayout) rootView;

      id = R.id.InnerLinearLayout;
      // The lookup searches below rootView, and assigning the generic result to a LinearLayout
      // casts it, so a match of another view type throws ClassCastException rather than breaking
      // out.
      LinearLayout InnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (InnerLinearLayout == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      // The three check boxes are checked in the order cbHost, cbRelay, cbSrflx; if cbRelay and
      // cbSrflx are both absent, id is left at cbRelay and that name is reported.
      id = R.id.cbHost;
      CheckBox cbHost = ViewBindings.findChildViewById(rootView, id);
      if (cbHost == null) {
        break missingId;
      }

      id = R.id.cbRelay;
      CheckBox cbRelay = ViewBindings.findChildViewById(rootView, id);
      if (cbRelay == null) {
        break missingId;
      }

      id = R.id.cbSrflx;
      CheckBox cbSrflx = ViewBindings.findChildViewById(rootView, id);
      if (cbSrflx == null) {
        break missingId;
      }

      id = R.id.etLocalUniqueID;
      EditText etLocalUniqueID = ViewBindings.findChildViewById(rootView, id);
      if (etLocalUniqueID == null) {
        break missingId;
      }

      id = R.id.etRemoteUniqueID;
      EditText etRemoteUniqueID = ViewBindings.findChildViewById(rootView, id);
      if (etRemoteUniqueID == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDesiredConnectionTypes;
      TextView tvDesiredConnectionTypes = ViewBindings.findChildViewById(rootView, id);
      if (tvDesiredConnectionTypes == null) {
        break missingId;
      }

      id = R.id.tvNotRegistered;
      TextView tvNotRegistered = ViewBindings.findChildViewById(rootView, id);
      if (tvNotRegistered == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // rootView is passed twice in effect, once cast as the root and once as IceTestScreen, so
      // getRoot() and IceTestScreen are interchangeable.
      return new IceTestActivityBinding((LinearLayout) rootView, IceTestScreen, InnerLinearLayout,
          btnConnect, cbHost, cbRelay, cbSrflx, etLocalUniqueID, etRemoteUniqueID, progressBar,
          tvDesiredConnectionTypes, tvNotRegistered, tvReason);
    }
    // Runs only after a break, when id names the failed lookup; getResourceName turns it into the
    // full resource name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
