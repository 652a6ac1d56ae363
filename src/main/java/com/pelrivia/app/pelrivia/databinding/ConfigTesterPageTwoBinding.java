/*
 * Binds the config_tester_page_two layout, a ConstraintLayout with twenty child views. Each of
 * four checks (wifi check, internet gateway detection, gateway configurability and Hikari
 * extension availability) has a TextView label, a ProgressBar, a success ImageView and a failure
 * ImageView. The other four views are a preamble, a postamble and two numbered TextViews. inflate
 * reads the layout and passes the root to bind, which resolves all twenty by id in declaration
 * order. It then returns the wrapper, or throws naming the first view it cannot find. The wrapper
 * only holds references; the public fields are what callers use to change what each check shows.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * Fields are grouped by prefix: iv for the eight images, pb for the four progress bars, then the
 * text views. The constructor parameters, the lookups in bind and the final constructor call all
 * keep this same order.
 */
public final class ConfigTesterPageTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Failure and Success images of one check are separate views with separate ids, so the
   * layout must contain both for bind to succeed.
   */
  @NonNull
  public final ImageView ivGatewayConfigurabilityFailure;

  @NonNull
  public final ImageView ivGatewayConfigurabilitySuccess;

  @NonNull
  public final ImageView ivHikariExtensionAvailabilityFailure;

  @NonNull
  public final ImageView ivHikariExtensionAvailabilitySuccess;

  @NonNull
  public final ImageView ivInternetGatewayDetectionFailure;

  @NonNull
  public final ImageView ivInternetGatewayDetectionSuccess;

  @NonNull
  public final ImageView ivWifiCheckFailure;

  @NonNull
  public final ImageView ivWifiCheckSuccess;

  /**
   * There is one progress bar per check, matched to its label and images by the name after the pb
   * prefix.
   */
  @NonNull
  public final ProgressBar pbGatewayConfigurability;

  @NonNull
  public final ProgressBar pbHikariExtensionAvailability;

  @NonNull
  public final ProgressBar pbInternetGatewayDetection;

  @NonNull
  public final ProgressBar pbWifiCheck;

  /**
   * These numbered ids also back fields of the page one wrapper, but each layout declares its own
   * views for them.
   */
  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvConfigTesterPageTwoPostamble;

  @NonNull
  public final TextView tvConfigTesterPageTwoPreamble;

  @NonNull
  public final TextView tvGatewayConfigurability;

  @NonNull
  public final TextView tvHikariExtensionAvailability;

  @NonNull
  public final TextView tvInternetGatewayDetection;

  @NonNull
  public final TextView tvWifiCheck;

  /**
   * Takes all twenty views by position, and many share a type, so swapping two same-typed
   * arguments still compiles but binds the wrong views; only bind calls it.
   */
  private ConfigTesterPageTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivGatewayConfigurabilityFailure,
      @NonNull ImageView ivGatewayConfigurabilitySuccess,
      @NonNull ImageView ivHikariExtensionAvailabilityFailure,
      @NonNull ImageView ivHikariExtensionAvailabilitySuccess,
      @NonNull ImageView ivInternetGatewayDetectionFailure,
      @NonNull ImageView ivInternetGatewayDetectionSuccess,
      @NonNull ImageView ivWifiCheckFailure, @NonNull ImageView ivWifiCheckSuccess,
      @NonNull ProgressBar pbGatewayConfigurability,
      @NonNull ProgressBar pbHikariExtensionAvailability,
      @NonNull ProgressBar pbInternetGatewayDetection, @NonNull ProgressBar pbWifiCheck,
      @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView tvConfigTesterPageTwoPostamble,
      @NonNull TextView tvConfigTesterPageTwoPreamble,
      @NonNull TextView tvGatewayConfigurability,
      @NonNull TextView tvHikariExtensionAvailability,
      @NonNull TextView tvInternetGatewayDetection, @NonNull TextView tvWifiCheck) {
    this.rootView = rootView;
    this.ivGatewayConfigurabilityFailure = ivGatewayConfigurabilityFailure;
    this.ivGatewayConfigurabilitySuccess = ivGatewayConfigurabilitySuccess;
    this.ivHikariExtensionAvailabilityFailure = ivHikariExtensionAvailabilityFailure;
    this.ivHikariExtensionAvailabilitySuccess = ivHikariExtensionAvailabilitySuccess;
    this.ivInternetGatewayDetectionFailure = ivInternetGatewayDetectionFailure;
    this.ivInternetGatewayDetectionSuccess = ivInternetGatewayDetectionSuccess;
    this.ivWifiCheckFailure = ivWifiCheckFailure;
    this.ivWifiCheckSuccess = ivWifiCheckSuccess;
    this.pbGatewayConfigurability = pbGatewayConfigurability;
    this.pbHikariExtensionAvailability = pbHikariExtensionAvailability;
    this.pbInternetGatewayDetection = pbInternetGatewayDetection;
    this.pbWifiCheck = pbWifiCheck;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.tvConfigTesterPageTwoPostamble = tvConfigTesterPageTwoPostamble;
    this.tvConfigTesterPageTwoPreamble = tvConfigTesterPageTwoPreamble;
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
  public static ConfigTesterPageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root has no container layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigTesterPageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only provides layout params here and attaching happens below; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.config_tester_page_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigTesterPageTwoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Images are resolved first, failure before success for each check, so a missing image is
      // reported before any missing progress bar or text view.
      id = R.id.ivGatewayConfigurabilityFailure;
      ImageView ivGatewayConfigurabilityFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivGatewayConfigurabilityFailure == null) {
        break missingId;
      }

      id = R.id.ivGatewayConfigurabilitySuccess;
      ImageView ivGatewayConfigurabilitySuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivGatewayConfigurabilitySuccess == null) {
        break missingId;
      }

      id = R.id.ivHikariExtensionAvailabilityFailure;
      ImageView ivHikariExtensionAvailabilityFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivHikariExtensionAvailabilityFailure == null) {
        break missingId;
      }

      id = R.id.ivHikariExtensionAvailabilitySuccess;
      ImageView ivHikariExtensionAvailabilitySuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivHikariExtensionAvailabilitySuccess == null) {
        break missingId;
      }

      id = R.id.ivInternetGatewayDetectionFailure;
      ImageView ivInternetGatewayDetectionFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivInternetGatewayDetectionFailure == null) {
        break missingId;
      }

      id = R.id.ivInternetGatewayDetectionSuccess;
      ImageView ivInternetGatewayDetectionSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivInternetGatewayDetectionSuccess == null) {
        break missingId;
      }

      id = R.id.ivWifiCheckFailure;
      ImageView ivWifiCheckFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiCheckFailure == null) {
        break missingId;
      }

      id = R.id.ivWifiCheckSuccess;
      ImageView ivWifiCheckSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiCheckSuccess == null) {
        break missingId;
      }

      // The progress bar lookups follow the eight images. A view of the wrong type under one of
      // these ids throws ClassCastException on assignment, before the null check runs.
      id = R.id.pbGatewayConfigurability;
      ProgressBar pbGatewayConfigurability = ViewBindings.findChildViewById(rootView, id);
      if (pbGatewayConfigurability == null) {
        break missingId;
      }

      id = R.id.pbHikariExtensionAvailability;
      ProgressBar pbHikariExtensionAvailability = ViewBindings.findChildViewById(rootView, id);
      if (pbHikariExtensionAvailability == null) {
        break missingId;
      }

      id = R.id.pbInternetGatewayDetection;
      ProgressBar pbInternetGatewayDetection = ViewBindings.findChildViewById(rootView, id);
      if (pbInternetGatewayDetection == null) {
        break missingId;
      }

      id = R.id.pbWifiCheck;
      ProgressBar pbWifiCheck = ViewBindings.findChildViewById(rootView, id);
      if (pbWifiCheck == null) {
        break missingId;
      }

      // The text views come last, so they are only checked once every image and progress bar has
      // been found.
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

      id = R.id.tvConfigTesterPageTwoPostamble;
      TextView tvConfigTesterPageTwoPostamble = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTesterPageTwoPostamble == null) {
        break missingId;
      }

      id = R.id.tvConfigTesterPageTwoPreamble;
      TextView tvConfigTesterPageTwoPreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTesterPageTwoPreamble == null) {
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

      // Reached only when all twenty lookups returned non-null; the cast requires the root view to
      // be a ConstraintLayout.
      return new ConfigTesterPageTwoBinding((ConstraintLayout) rootView, ivGatewayConfigurabilityFailure,
          ivGatewayConfigurabilitySuccess, ivHikariExtensionAvailabilityFailure,
          ivHikariExtensionAvailabilitySuccess, ivInternetGatewayDetectionFailure,
          ivInternetGatewayDetectionSuccess, ivWifiCheckFailure, ivWifiCheckSuccess,
          pbGatewayConfigurability, pbHikariExtensionAvailability, pbInternetGatewayDetection,
          pbWifiCheck, textView16, textView17, tvConfigTesterPageTwoPostamble,
          tvConfigTesterPageTwoPreamble, tvGatewayConfigurability, tvHikariExtensionAvailability,
          tvInternetGatewayDetection, tvWifiCheck);
    }
    // Example: if pbWifiCheck and tvWifiCheck are both absent, the pbWifiCheck lookup runs first
    // and breaks out. id is then R.id.pbWifiCheck, and tvWifiCheck is never checked or named.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException that carries the full resource name, so a
    // crash log shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
