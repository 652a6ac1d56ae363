/*
 * Gives typed access to the views of the subscription_local_activity layout, so callers do not
 * have to look each one up. Callers either use an inflate overload, which builds the view tree and
 * passes it to bind, or pass an already inflated tree to bind directly. bind looks up each
 * required child by ID in a fixed order and casts the root to LinearLayout. It constructs the
 * binding only when every view is found; otherwise it throws a NullPointerException naming the
 * first missing ID. All fields are final, so the references never change after construction.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.AutoResizeTextView;

/**
 * Instances come only from bind, because the constructor is private, and every field is non-null
 * once construction succeeds.
 */
public final class SubscriptionLocalActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button IABActionButton;

  @NonNull
  public final LinearLayout IABLayout;

  @NonNull
  public final TextView IabAvailableSubscriptionsTitle;

  @NonNull
  public final TextView IabCurrentStatus;

  @NonNull
  public final TextView IabCurrentStatusTitle;

  @NonNull
  public final TextView IabNoSubscriptionObjectsText;

  @NonNull
  public final ImageView imgAfIcon;

  /**
   * radioOption0 through radioOption4 are five separate fields, each found by its own ID, so a
   * layout with fewer than five of these options fails in bind.
   */
  @NonNull
  public final RadioButton radioOption0;

  @NonNull
  public final RadioButton radioOption1;

  @NonNull
  public final RadioButton radioOption2;

  @NonNull
  public final RadioButton radioOption3;

  @NonNull
  public final RadioButton radioOption4;

  /**
   * The local variable in bind has this custom type, so a view with this ID of any other class
   * causes a ClassCastException there rather than a null result.
   */
  @NonNull
  public final AutoResizeTextView textView1;

  private SubscriptionLocalActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button IABActionButton, @NonNull LinearLayout IABLayout,
      @NonNull TextView IabAvailableSubscriptionsTitle, @NonNull TextView IabCurrentStatus,
      @NonNull TextView IabCurrentStatusTitle, @NonNull TextView IabNoSubscriptionObjectsText,
      @NonNull ImageView imgAfIcon, @NonNull RadioButton radioOption0,
      @NonNull RadioButton radioOption1, @NonNull RadioButton radioOption2,
      @NonNull RadioButton radioOption3, @NonNull RadioButton radioOption4,
      @NonNull AutoResizeTextView textView1) {
    this.rootView = rootView;
    this.IABActionButton = IABActionButton;
    this.IABLayout = IABLayout;
    this.IabAvailableSubscriptionsTitle = IabAvailableSubscriptionsTitle;
    this.IabCurrentStatus = IabCurrentStatus;
    this.IabCurrentStatusTitle = IabCurrentStatusTitle;
    this.IabNoSubscriptionObjectsText = IabNoSubscriptionObjectsText;
    this.imgAfIcon = imgAfIcon;
    this.radioOption0 = radioOption0;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.radioOption4 = radioOption4;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionLocalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionLocalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout parameters for the root; attaching, if requested, happens explicitly below.
    View root = inflater.inflate(R.layout.subscription_local_activity, parent, false);
    if (attachToParent) {
      // With attachToParent set to true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionLocalActivityBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the error
    // path, with id set to the lookup that failed.
    missingId: {
      id = R.id.IABActionButton;
      final Button IABActionButton = ViewBindings.findChildViewById(rootView, id);
      if (IABActionButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the lookup searches below rootView. A root
      // that is not a LinearLayout throws ClassCastException here, before the remaining views are
      // checked.
      final LinearLayout IABLayout = (LinearLayout) rootView;

      id = R.id.IabAvailableSubscriptionsTitle;
      final TextView IabAvailableSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (IabAvailableSubscriptionsTitle == null) {
        break missingId;
      }

      id = R.id.IabCurrentStatus;
      final TextView IabCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (IabCurrentStatus == null) {
        break missingId;
      }

      id = R.id.IabCurrentStatusTitle;
      final TextView IabCurrentStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (IabCurrentStatusTitle == null) {
        break missingId;
      }

      id = R.id.IabNoSubscriptionObjectsText;
      final TextView IabNoSubscriptionObjectsText = ViewBindings.findChildViewById(rootView, id);
      if (IabNoSubscriptionObjectsText == null) {
        break missingId;
      }

      id = R.id.imgAfIcon;
      final ImageView imgAfIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAfIcon == null) {
        break missingId;
      }

      id = R.id.radio_option_0;
      final RadioButton radioOption0 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption0 == null) {
        break missingId;
      }

      id = R.id.radio_option_1;
      final RadioButton radioOption1 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption1 == null) {
        break missingId;
      }

      id = R.id.radio_option_2;
      final RadioButton radioOption2 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption2 == null) {
        break missingId;
      }

      id = R.id.radio_option_3;
      final RadioButton radioOption3 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption3 == null) {
        break missingId;
      }

      id = R.id.radio_option_4;
      final RadioButton radioOption4 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption4 == null) {
        break missingId;
      }

      id = R.id.textView1;
      final AutoResizeTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the root is cast again for rootView, so it is the
      // same object as IABLayout.
      return new SubscriptionLocalActivityBinding((LinearLayout) rootView, IABActionButton,
          IABLayout, IabAvailableSubscriptionsTitle, IabCurrentStatus, IabCurrentStatusTitle,
          IabNoSubscriptionObjectsText, imgAfIcon, radioOption0, radioOption1, radioOption2,
          radioOption3, radioOption4, textView1);
    }
    // Converts the numeric ID into its package-qualified resource name for a readable message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
