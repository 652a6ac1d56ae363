/*
 * Typed holder for a layout with a LinearLayout root, two buttons, a text view and four nested
 * linear layouts, so callers reach each view without lookups of their own. inflate creates the
 * layout, optionally attaches it, and passes the root to bind. bind resolves each child by id in
 * declaration order and either builds the holder or throws a NullPointerException naming the first
 * id it could not find. The root is also exposed as exitAppLayout, so getRoot and that field
 * return the same object.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class StopServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnStopService;

  @NonNull
  public final LinearLayout exitAppLayout;

  @NonNull
  public final TextView exitapptext;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  private StopServiceBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnStopService, @NonNull LinearLayout exitAppLayout,
      @NonNull TextView exitapptext, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnStopService = btnStopService;
    this.exitAppLayout = exitAppLayout;
    this.exitapptext = exitapptext;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than the parent,
    // and bind needs the root. The separate addView then requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.stop_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnStopService;
      Button btnStopService = ViewBindings.findChildViewById(rootView, id);
      if (btnStopService == null) {
        break missingId;
      }

      // exitAppLayout carries the root's id, and findChildViewById searches only descendants, so
      // the root is reused through a cast. If the root is not a LinearLayout, this throws
      // ClassCastException before the remaining lookups run.
      LinearLayout exitAppLayout = (LinearLayout) rootView;

      id = R.id.exitapptext;
      TextView exitapptext = ViewBindings.findChildViewById(rootView, id);
      if (exitapptext == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // All nine values are non-null at this point, which matches the constructor's @NonNull
      // parameters.
      return new StopServiceBinding((LinearLayout) rootView, btnCancel, btnStopService,
          exitAppLayout, exitapptext, linearLayout1, linearLayout2, linearLayout4, linearLayout5);
    }
    // Example: a layout lacking only linearLayout4 passes the first six steps, leaves id at
    // R.id.linearLayout4, and reports that view's resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
