/*
 * Binds the incallbuttonshangup layout, a LinearLayout with a single required hangupButton, into
 * final fields. inflate builds the view and hands it to bind, which looks up the button by ID,
 * then casts the root for both the root field and inCallControlsRow1.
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

public final class IncallbuttonshangupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button hangupButton;

  /**
   * Refers to the root itself, so it and getRoot() are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout inCallControlsRow1;

  private IncallbuttonshangupBinding(@NonNull LinearLayout rootView, @NonNull Button hangupButton,
      @NonNull LinearLayout inCallControlsRow1) {
    this.rootView = rootView;
    this.hangupButton = hangupButton;
    this.inCallControlsRow1 = inCallControlsRow1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncallbuttonshangupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncallbuttonshangupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; addView attaches it, needing a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.incallbuttonshangup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncallbuttonshangupBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.hangupButton;
      Button hangupButton = ViewBindings.findChildViewById(rootView, id);
      if (hangupButton == null) {
        break missingId;
      }

      // The cast runs after the button lookup, so an absent hangupButton is reported before a
      // wrong root type is noticed.
      LinearLayout inCallControlsRow1 = (LinearLayout) rootView;

      return new IncallbuttonshangupBinding((LinearLayout) rootView, hangupButton,
          inCallControlsRow1);
    }
    // Only one lookup exists, so when this runs the message always names hangupButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
