/*
 * Binds the upgradeactivity layout to typed fields: two buttons, two text views, an inner
 * LinearLayout and the root itself. inflate builds the view tree from the layout and hands it to
 * bind. bind casts the root and then looks up five children by ID in a fixed order. The first
 * absent child stops the lookups and is reported through an exception, so a returned binding
 * always has every field set.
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

public final class UpgradeactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout AutoRegisterScreen;

  @NonNull
  public final Button btnUpgradeLater;

  @NonNull
  public final Button btnUpgradeNow;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblUrl;

  @NonNull
  public final LinearLayout linearLayout1;

  private UpgradeactivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout AutoRegisterScreen, @NonNull Button btnUpgradeLater,
      @NonNull Button btnUpgradeNow, @NonNull TextView lblTitle, @NonNull TextView lblUrl,
      @NonNull LinearLayout linearLayout1) {
    this.rootView = rootView;
    this.AutoRegisterScreen = AutoRegisterScreen;
    this.btnUpgradeLater = btnUpgradeLater;
    this.btnUpgradeNow = btnUpgradeNow;
    this.lblTitle = lblTitle;
    this.lblUrl = lblUrl;
    this.linearLayout1 = linearLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only provides layout parameters here. Attaching happens in the
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.upgradeactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeactivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view exception.
      LinearLayout AutoRegisterScreen = (LinearLayout) rootView;

      id = R.id.btnUpgradeLater;
      Button btnUpgradeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeLater == null) {
        break missingId;
      }

      id = R.id.btnUpgradeNow;
      Button btnUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeNow == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblUrl;
      TextView lblUrl = ViewBindings.findChildViewById(rootView, id);
      if (lblUrl == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      return new UpgradeactivityBinding((LinearLayout) rootView, AutoRegisterScreen, btnUpgradeLater,
          btnUpgradeNow, lblTitle, lblUrl, linearLayout1);
    }
    // id is set just before each lookup. So a layout that has both buttons and lblTitle but no
    // lblUrl reports the resource name of R.id.lblUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
