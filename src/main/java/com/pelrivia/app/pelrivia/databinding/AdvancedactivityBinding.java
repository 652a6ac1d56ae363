/*
 * Binds the advancedactivity layout to a holder of typed references plus the root. These are a
 * port field with its label, an auto-complete field with its label, export and save buttons, and
 * four inner LinearLayouts. inflate produces the tree and passes it to bind, which resolves every
 * child by ID in a fixed order and throws on the first one not present. The root is exposed twice,
 * as AdvancedLayout and through getRoot(), and both point to the same LinearLayout.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class AdvancedactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout AdvancedLayout;

  @NonNull
  public final EditText PortEditText;

  @NonNull
  public final TextView PortLabel;

  @NonNull
  public final TextView RTSLabel;

  @NonNull
  public final AutoCompleteTextView RtsEditText;

  @NonNull
  public final Button btnExportLog;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final Button saveButton;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * every parameter.
   */
  private AdvancedactivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout AdvancedLayout, @NonNull EditText PortEditText,
      @NonNull TextView PortLabel, @NonNull TextView RTSLabel,
      @NonNull AutoCompleteTextView RtsEditText, @NonNull Button btnExportLog,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout5,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.AdvancedLayout = AdvancedLayout;
    this.PortEditText = PortEditText;
    this.PortLabel = PortLabel;
    this.RTSLabel = RTSLabel;
    this.RtsEditText = RtsEditText;
    this.btnExportLog = btnExportLog;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout5 = linearLayout5;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is set, the root is added to parent
    // afterwards, so bind gets the inflated root rather than the parent that inflate returns when
    // it attaches itself. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.advancedactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedactivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first view that could not be found.
    int id;
    missingId: {
      // The cast runs before any ID is assigned. If the root is not a LinearLayout, a
      // ClassCastException escapes at once and the missing-view path is never reached.
      LinearLayout AdvancedLayout = (LinearLayout) rootView;

      id = R.id.PortEditText;
      // The search covers only descendants of the root, and the result is cast to EditText on
      // assignment. A differently typed view with this ID throws instead of breaking out.
      EditText PortEditText = ViewBindings.findChildViewById(rootView, id);
      if (PortEditText == null) {
        break missingId;
      }

      id = R.id.PortLabel;
      TextView PortLabel = ViewBindings.findChildViewById(rootView, id);
      if (PortLabel == null) {
        break missingId;
      }

      id = R.id.RTSLabel;
      TextView RTSLabel = ViewBindings.findChildViewById(rootView, id);
      if (RTSLabel == null) {
        break missingId;
      }

      id = R.id.RtsEditText;
      // The view with this ID must be an AutoCompleteTextView in the layout; a plain EditText
      // would fail the cast.
      AutoCompleteTextView RtsEditText = ViewBindings.findChildViewById(rootView, id);
      if (RtsEditText == null) {
        break missingId;
      }

      id = R.id.btnExportLog;
      Button btnExportLog = ViewBindings.findChildViewById(rootView, id);
      if (btnExportLog == null) {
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

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new AdvancedactivityBinding((LinearLayout) rootView, AdvancedLayout, PortEditText,
          PortLabel, RTSLabel, RtsEditText, btnExportLog, linearLayout1, linearLayout2,
          linearLayout3, linearLayout5, saveButton);
    }
    // id still holds the ID that failed. If only the save button is absent, getResourceName yields
    // a name of the form package:id/saveButton, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
