/*
 * Gives typed access to the views of the setupwizard_page_4nat_mapping layout: three TextViews,
 * one CheckBox and two LinearLayouts, one of which is the root itself. inflate builds the view
 * tree and passes its root to bind, which finds each required child by id and builds the binding
 * only when every lookup succeeds. A missing child ends in a NullPointerException whose message
 * carries the full resource name of the first id not found.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPage4natMappingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ContentText;

  /**
   * bind assigns the root view here rather than searching for it, so this field and getRoot()
   * refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout HeaderLinearLayout;

  @NonNull
  public final LinearLayout HeaderLinearLayout1;

  @NonNull
  public final TextView MappingDetails;

  @NonNull
  public final TextView NATMappingNotSet;

  @NonNull
  public final CheckBox cbCorrectMapping;

  private SetupwizardPage4natMappingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ContentText, @NonNull LinearLayout HeaderLinearLayout,
      @NonNull LinearLayout HeaderLinearLayout1, @NonNull TextView MappingDetails,
      @NonNull TextView NATMappingNotSet, @NonNull CheckBox cbCorrectMapping) {
    this.rootView = rootView;
    this.ContentText = ContentText;
    this.HeaderLinearLayout = HeaderLinearLayout;
    this.HeaderLinearLayout1 = HeaderLinearLayout1;
    this.MappingDetails = MappingDetails;
    this.NATMappingNotSet = NATMappingNotSet;
    this.cbCorrectMapping = cbCorrectMapping;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage4natMappingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage4natMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the layout root; when attachToParent is true
    // the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.setupwizard_page_4nat_mapping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage4natMappingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that breaking out of this block leaves it holding the id
    // that failed; with several views absent, only the first in this order is reported.
    missingId: {
      id = R.id.ContentText;
      TextView ContentText = ViewBindings.findChildViewById(rootView, id);
      if (ContentText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than reaching the
      // missing-view message.
      LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

      id = R.id.HeaderLinearLayout1;
      LinearLayout HeaderLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (HeaderLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.MappingDetails;
      TextView MappingDetails = ViewBindings.findChildViewById(rootView, id);
      if (MappingDetails == null) {
        break missingId;
      }

      id = R.id.NATMappingNotSet;
      TextView NATMappingNotSet = ViewBindings.findChildViewById(rootView, id);
      if (NATMappingNotSet == null) {
        break missingId;
      }

      id = R.id.cbCorrectMapping;
      CheckBox cbCorrectMapping = ViewBindings.findChildViewById(rootView, id);
      if (cbCorrectMapping == null) {
        break missingId;
      }

      return new SetupwizardPage4natMappingBinding((LinearLayout) rootView, ContentText,
          HeaderLinearLayout, HeaderLinearLayout1, MappingDetails, NATMappingNotSet,
          cbCorrectMapping);
    }
    // For example, if the last lookup fails, the message ends with
    // com.pelrivia.app.pelrivia:id/cbCorrectMapping.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
