/*
 * Binds the incallbuttonsok layout, a LinearLayout containing one required okButton, into final
 * fields. inflate builds the view and passes it to bind, which casts the root for
 * inCallControlsRow1 and then looks up the button by ID.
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

public final class IncallbuttonsokBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, assigned by cast in bind, so it equals getRoot().
   */
  @NonNull
  public final LinearLayout inCallControlsRow1;

  @NonNull
  public final Button okButton;

  private IncallbuttonsokBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout inCallControlsRow1, @NonNull Button okButton) {
    this.rootView = rootView;
    this.inCallControlsRow1 = inCallControlsRow1;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncallbuttonsokBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncallbuttonsokBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; addView then attaches, needing a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.incallbuttonsok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncallbuttonsokBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      // The cast precedes the lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when okButton is absent.
      LinearLayout inCallControlsRow1 = (LinearLayout) rootView;

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new IncallbuttonsokBinding((LinearLayout) rootView, inCallControlsRow1, okButton);
    }
    // Reached only when okButton is absent, so the message always names okButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
