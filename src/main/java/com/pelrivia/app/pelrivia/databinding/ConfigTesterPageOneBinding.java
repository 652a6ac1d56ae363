/*
 * Binds the config_tester_page_one layout, a ConstraintLayout holding eight TextViews. They are a
 * preamble, a postamble, two numbered views and one label each for wifi check, internet gateway
 * detection, gateway configurability and Hikari extension availability. inflate reads the layout
 * and passes the root to bind. bind looks up each view by id in a fixed order and returns a
 * wrapper with all eight, or throws for the first one that is absent.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * Each field is set once in the private constructor, and bind stops before construction on any
 * failed lookup, so a wrapper never holds a null view.
 */
public final class ConfigTesterPageOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ids textView16 and textView17 also back two fields of the page two wrapper.
   */
  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvConfigTesterPageOnePostamble;

  @NonNull
  public final TextView tvConfigTesterPageOnePreamble;

  @NonNull
  public final TextView tvGatewayConfigurability;

  @NonNull
  public final TextView tvHikariExtensionAvailability;

  @NonNull
  public final TextView tvInternetGatewayDetection;

  @NonNull
  public final TextView tvWifiCheck;

  private ConfigTesterPageOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView tvConfigTesterPageOnePostamble,
      @NonNull TextView tvConfigTesterPageOnePreamble,
      @NonNull TextView tvGatewayConfigurability,
      @NonNull TextView tvHikariExtensionAvailability,
      @NonNull TextView tvInternetGatewayDetection, @NonNull TextView tvWifiCheck) {
    this.rootView = rootView;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.tvConfigTesterPageOnePostamble = tvConfigTesterPageOnePostamble;
    this.tvConfigTesterPageOnePreamble = tvConfigTesterPageOnePreamble;
    this.tvGatewayConfigurability = tvGatewayConfigurability;
    this.tvHikariExtensionAvailability = tvHikariExtensionAvailability;
    this.tvInternetGatewayDetection = tvInternetGatewayDetection;
    this.tvWifiCheck = tvWifiCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigTesterPageOneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigTesterPageOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the parent only supplies layout
    // params; the root is added afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.config_tester_page_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigTesterPageOneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field declaration order, and that order decides which id the error reports
      // when several are missing.
      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.tvConfigTesterPageOnePostamble;
      TextView tvConfigTesterPageOnePostamble = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTesterPageOnePostamble == null) {
        break missingId;
      }

      id = R.id.tvConfigTesterPageOnePreamble;
      TextView tvConfigTesterPageOnePreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTesterPageOnePreamble == null) {
        break missingId;
      }

      id = R.id.tvGatewayConfigurability;
      TextView tvGatewayConfigurability = ViewBindings.findChildViewById(rootView, id);
      if (tvGatewayConfigurability == null) {
        break missingId;
      }

      id = R.id.tvHikariExtensionAvailability;
      TextView tvHikariExtensionAvailability = ViewBindings.findChildViewById(rootView, id);
      if (tvHikariExtensionAvailability == null) {
        break missingId;
      }

      id = R.id.tvInternetGatewayDetection;
      TextView tvInternetGatewayDetection = ViewBindings.findChildViewById(rootView, id);
      if (tvInternetGatewayDetection == null) {
        break missingId;
      }

      id = R.id.tvWifiCheck;
      TextView tvWifiCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiCheck == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new ConfigTesterPageOneBinding((ConstraintLayout) rootView, textView16, textView17,
          tvConfigTesterPageOnePostamble, tvConfigTesterPageOnePreamble, tvGatewayConfigurability,
          tvHikariExtensionAvailability, tvInternetGatewayDetection, tvWifiCheck);
    }
    // For example, a layout lacking both tvWifiCheck and tvGatewayConfigurability stops at
    // tvGatewayConfigurability, since it is checked earlier, and only that name reaches the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
