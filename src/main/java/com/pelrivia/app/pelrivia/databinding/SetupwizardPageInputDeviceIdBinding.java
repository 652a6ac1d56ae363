/*
 * Wraps the setup wizard page layout for entering a device ID, giving typed, non-null references
 * to its edit field, two text views and two linear layouts. Callers either use an inflate
 * overload, which hands the new root to bind, or call bind directly on a root that is already
 * inflated. bind looks up each child by id and builds the immutable holder only when every lookup
 * succeeds; otherwise it throws, naming the first id it could not find.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPageInputDeviceIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edDeviceID;

  @NonNull
  public final LinearLayout signInCenteringLinearLayout;

  @NonNull
  public final LinearLayout signInInnerLinearLayout;

  @NonNull
  public final TextView tvDeviceIDIntroduction;

  @NonNull
  public final TextView tvDeviceIDTitle;

  private SetupwizardPageInputDeviceIdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edDeviceID, @NonNull LinearLayout signInCenteringLinearLayout,
      @NonNull LinearLayout signInInnerLinearLayout, @NonNull TextView tvDeviceIDIntroduction,
      @NonNull TextView tvDeviceIDTitle) {
    this.rootView = rootView;
    this.edDeviceID = edDeviceID;
    this.signInCenteringLinearLayout = signInCenteringLinearLayout;
    this.signInInnerLinearLayout = signInInnerLinearLayout;
    this.tvDeviceIDIntroduction = tvDeviceIDIntroduction;
    this.tvDeviceIDTitle = tvDeviceIDTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPageInputDeviceIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPageInputDeviceIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done
    // separately so that the returned view is always the layout root. If attachToParent is true
    // and parent is null, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.setupwizard_page_input_device_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPageInputDeviceIdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.edDeviceID;
      EditText edDeviceID = ViewBindings.findChildViewById(rootView, id);
      if (edDeviceID == null) {
        break missingId;
      }

      // The centering layout carries the root's own id, and findChildViewById searches only below
      // the root. So the root itself is cast here rather than looked up, and this field and
      // getRoot return the same object.
      LinearLayout signInCenteringLinearLayout = (LinearLayout) rootView;

      id = R.id.signInInnerLinearLayout;
      LinearLayout signInInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInInnerLinearLayout == null) {
        break missingId;
      }

      id = R.id.tvDeviceIDIntroduction;
      TextView tvDeviceIDIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIDIntroduction == null) {
        break missingId;
      }

      id = R.id.tvDeviceIDTitle;
      TextView tvDeviceIDTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIDTitle == null) {
        break missingId;
      }

      return new SetupwizardPageInputDeviceIdBinding((LinearLayout) rootView, edDeviceID,
          signInCenteringLinearLayout, signInInnerLinearLayout, tvDeviceIDIntroduction,
          tvDeviceIDTitle);
    }
    // id still holds the last id tried. For example, when tvDeviceIDIntroduction is absent, the
    // message ends with that view's full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
