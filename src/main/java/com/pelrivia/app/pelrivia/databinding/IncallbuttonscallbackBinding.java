/*
 * Binds the incallbuttonscallback layout, a LinearLayout holding two buttons, into final fields.
 * inflate builds the view and passes it to bind, which finds callBackButton and then cancelButton
 * by ID and casts the root, which also serves as inCallControlsRow1; an absent button stops bind
 * with its ID in a NullPointerException.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class IncallbuttonscallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button callBackButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Same object as the root; bind fills it by casting rootView, not by ID lookup.
   */
  @NonNull
  public final LinearLayout inCallControlsRow1;

  private IncallbuttonscallbackBinding(@NonNull LinearLayout rootView,
      @NonNull Button callBackButton, @NonNull Button cancelButton,
      @NonNull LinearLayout inCallControlsRow1) {
    this.rootView = rootView;
    this.callBackButton = callBackButton;
    this.cancelButton = cancelButton;
    this.inCallControlsRow1 = inCallControlsRow1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncallbuttonscallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncallbuttonscallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; addView attaches it afterwards and
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.incallbuttonscallback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncallbuttonscallbackBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.callBackButton;
      Button callBackButton = ViewBindings.findChildViewById(rootView, id);
      if (callBackButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a non-LinearLayout root is only detected once both
      // buttons are found, via ClassCastException.
      LinearLayout inCallControlsRow1 = (LinearLayout) rootView;

      return new IncallbuttonscallbackBinding((LinearLayout) rootView, callBackButton, cancelButton,
          inCallControlsRow1);
    }
    // With both buttons absent, id still holds callBackButton's ID, since it is checked first, so
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
