/*
 * Wraps the inflated setupwizard_page_2igdcheck layout so callers reach its views through typed
 * final fields instead of repeated id lookups. Both inflate methods end in bind, which finds each
 * required child by id and builds the binding only when every lookup succeeds; otherwise it
 * throws, naming the first id that was not found. The root LinearLayout is exposed twice, through
 * getRoot() and through HeaderLinearLayout, which are the same object. All fields are set once in
 * the private constructor and never reassigned.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPage2igdcheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView GatewaySearch;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout HeaderLinearLayout;

  @NonNull
  public final LinearLayout HeaderLinearLayout1;

  @NonNull
  public final CheckBox cbContinueAnyway;

  @NonNull
  public final CheckBox cbUseNewGateway;

  @NonNull
  public final ImageView failureIcon;

  @NonNull
  public final ProgressBar indeterminateBar;

  @NonNull
  public final ImageView questionIcon;

  @NonNull
  public final ImageView successIcon;

  private SetupwizardPage2igdcheckBinding(@NonNull LinearLayout rootView,
      @NonNull TextView GatewaySearch, @NonNull LinearLayout HeaderLinearLayout,
      @NonNull LinearLayout HeaderLinearLayout1, @NonNull CheckBox cbContinueAnyway,
      @NonNull CheckBox cbUseNewGateway, @NonNull ImageView failureIcon,
      @NonNull ProgressBar indeterminateBar, @NonNull ImageView questionIcon,
      @NonNull ImageView successIcon) {
    this.rootView = rootView;
    this.GatewaySearch = GatewaySearch;
    this.HeaderLinearLayout = HeaderLinearLayout;
    this.HeaderLinearLayout1 = HeaderLinearLayout1;
    this.cbContinueAnyway = cbContinueAnyway;
    this.cbUseNewGateway = cbUseNewGateway;
    this.failureIcon = failureIcon;
    this.indeterminateBar = indeterminateBar;
    this.questionIcon = questionIcon;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage2igdcheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere; the caller must add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage2igdcheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the layout's own root and not the parent; a
    // parent, when given, only supplies layout parameters, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.setupwizard_page_2igdcheck, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage2igdcheckBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id holding the
    // id that failed; lookups run in this fixed order, so when several views are absent only the
    // first one is reported.
    missingId: {
      id = R.id.GatewaySearch;
      TextView GatewaySearch = ViewBindings.findChildViewById(rootView, id);
      if (GatewaySearch == null) {
        break missingId;
      }

      // Cast rather than looked up because the root plays this role; a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-view error.
      LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

      id = R.id.HeaderLinearLayout1;
      LinearLayout HeaderLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (HeaderLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.cbContinueAnyway;
      CheckBox cbContinueAnyway = ViewBindings.findChildViewById(rootView, id);
      if (cbContinueAnyway == null) {
        break missingId;
      }

      id = R.id.cbUseNewGateway;
      CheckBox cbUseNewGateway = ViewBindings.findChildViewById(rootView, id);
      if (cbUseNewGateway == null) {
        break missingId;
      }

      id = R.id.failureIcon;
      ImageView failureIcon = ViewBindings.findChildViewById(rootView, id);
      if (failureIcon == null) {
        break missingId;
      }

      id = R.id.indeterminateBar;
      ProgressBar indeterminateBar = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateBar == null) {
        break missingId;
      }

      id = R.id.questionIcon;
      ImageView questionIcon = ViewBindings.findChildViewById(rootView, id);
      if (questionIcon == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // Reached only when all eight child lookups returned a view.
      return new SetupwizardPage2igdcheckBinding((LinearLayout) rootView, GatewaySearch,
          HeaderLinearLayout, HeaderLinearLayout1, cbContinueAnyway, cbUseNewGateway, failureIcon,
          indeterminateBar, questionIcon, successIcon);
    }
    // getResourceName turns the numeric id into its full resource name for the message, for
    // example com.pelrivia.app.pelrivia:id/successIcon when that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
