/*
 * Typed holder for a subscription screen layout. Its LinearLayout root contains an action button,
 * status and detail text views, two progress bars, an image, a radio group with five options, two
 * plain View children, a relative status layout, and two AutoResizeTextView instances from the
 * app's own package. inflate creates the layout and passes its root to bind, which resolves
 * twenty-one descendants by id one after another and builds the holder only if every lookup
 * succeeds. A missing view ends binding at once with a NullPointerException naming that view's
 * resource, so no holder with partly set fields can exist.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.AutoResizeTextView;

public final class SubscriptionBulkActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button IABActionButton;

  @NonNull
  public final LinearLayout IABLayout;

  @NonNull
  public final TextView IabAvailableSubscriptionsTitle;

  @NonNull
  public final TextView IabCSubscriptionDetails;

  @NonNull
  public final TextView IabCurrentStatus;

  @NonNull
  public final TextView IabCurrentStatusTitle;

  @NonNull
  public final TextView IabNoSubscriptionObjectsText;

  /**
   * Declared as AutoResizeTextView, so the view carrying this id in the layout must be that class
   * or a subclass. Otherwise the generic lookup result fails its cast with ClassCastException
   * instead of producing the missing-view message; the same holds for textView1.
   */
  @NonNull
  public final AutoResizeTextView RefreshRhodiumSubscription;

  @NonNull
  public final LinearLayout RefreshRhodiumSubscriptionLayout;

  @NonNull
  public final ProgressBar SubscriptionProgressBar;

  @NonNull
  public final ImageView imgAfIcon;

  @NonNull
  public final ProgressBar indeterminateBar;

  /**
   * Looked up by R.id.radio_group. The field name is the camel-case form of the underscored layout
   * id, and radioOption0 to radioOption4 follow the same pattern.
   */
  @NonNull
  public final RadioGroup radioGroup;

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
   * Typed only as View, so a widget of any class with the strut id satisfies the lookup, as with
   * strut2.
   */
  @NonNull
  public final View strut;

  @NonNull
  public final View strut2;

  @NonNull
  public final RelativeLayout subscriptionStatusLayout;

  @NonNull
  public final AutoResizeTextView textView1;

  private SubscriptionBulkActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button IABActionButton, @NonNull LinearLayout IABLayout,
      @NonNull TextView IabAvailableSubscriptionsTitle, @NonNull TextView IabCSubscriptionDetails,
      @NonNull TextView IabCurrentStatus, @NonNull TextView IabCurrentStatusTitle,
      @NonNull TextView IabNoSubscriptionObjectsText,
      @NonNull AutoResizeTextView RefreshRhodiumSubscription,
      @NonNull LinearLayout RefreshRhodiumSubscriptionLayout,
      @NonNull ProgressBar SubscriptionProgressBar, @NonNull ImageView imgAfIcon,
      @NonNull ProgressBar indeterminateBar, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioOption0, @NonNull RadioButton radioOption1,
      @NonNull RadioButton radioOption2, @NonNull RadioButton radioOption3,
      @NonNull RadioButton radioOption4, @NonNull View strut, @NonNull View strut2,
      @NonNull RelativeLayout subscriptionStatusLayout, @NonNull AutoResizeTextView textView1) {
    this.rootView = rootView;
    this.IABActionButton = IABActionButton;
    this.IABLayout = IABLayout;
    this.IabAvailableSubscriptionsTitle = IabAvailableSubscriptionsTitle;
    this.IabCSubscriptionDetails = IabCSubscriptionDetails;
    this.IabCurrentStatus = IabCurrentStatus;
    this.IabCurrentStatusTitle = IabCurrentStatusTitle;
    this.IabNoSubscriptionObjectsText = IabNoSubscriptionObjectsText;
    this.RefreshRhodiumSubscription = RefreshRhodiumSubscription;
    this.RefreshRhodiumSubscriptionLayout = RefreshRhodiumSubscriptionLayout;
    this.SubscriptionProgressBar = SubscriptionProgressBar;
    this.imgAfIcon = imgAfIcon;
    this.indeterminateBar = indeterminateBar;
    this.radioGroup = radioGroup;
    this.radioOption0 = radioOption0;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
    this.radioOption4 = radioOption4;
    this.strut = strut;
    this.strut2 = strut2;
    this.subscriptionStatusLayout = subscriptionStatusLayout;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionBulkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionBulkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned view the layout root, which bind
    // expects. Layout params are still built from parent when one is given, and attachToParent
    // true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.subscription_bulk_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a root that was already inflated elsewhere. The root must be this layout's
   * LinearLayout, because both the IABLayout step and the constructor call cast it.
   */
  @NonNull
  public static SubscriptionBulkActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.IABActionButton;
      Button IABActionButton = ViewBindings.findChildViewById(rootView, id);
      if (IABActionButton == null) {
        break missingId;
      }

      // IABLayout carries the root's id, and findChildViewById looks only below the root, so the
      // root is cast instead. A root of another type throws ClassCastException here, after only
      // the action button has been found.
      LinearLayout IABLayout = (LinearLayout) rootView;

      id = R.id.IabAvailableSubscriptionsTitle;
      TextView IabAvailableSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (IabAvailableSubscriptionsTitle == null) {
        break missingId;
      }

      id = R.id.IabCSubscriptionDetails;
      TextView IabCSubscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (IabCSubscriptionDetails == null) {
        break missingId;
      }

      id = R.id.IabCurrentStatus;
      TextView IabCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (IabCurrentStatus == null) {
        break missingId;
      }

      id = R.id.IabCurrentStatusTitle;
      TextView IabCurrentStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (IabCurrentStatusTitle == null) {
        break missingId;
      }

      id = R.id.IabNoSubscriptionObjectsText;
      TextView IabNoSubscriptionObjectsText = ViewBindings.findChildViewById(rootView, id);
      if (IabNoSubscriptionObjectsText == null) {
        break missingId;
      }

      id = R.id.RefreshRhodiumSubscription;
      AutoResizeTextView RefreshRhodiumSubscription = ViewBindings.findChildViewById(rootView, id);
      if (RefreshRhodiumSubscription == null) {
        break missingId;
      }

      id = R.id.RefreshRhodiumSubscriptionLayout;
      LinearLayout RefreshRhodiumSubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (RefreshRhodiumSubscriptionLayout == null) {
        break missingId;
      }

      id = R.id.SubscriptionProgressBar;
      ProgressBar SubscriptionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (SubscriptionProgressBar == null) {
        break missingId;
      }

      id = R.id.imgAfIcon;
      ImageView imgAfIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAfIcon == null) {
        break missingId;
      }

      id = R.id.indeterminateBar;
      ProgressBar indeterminateBar = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateBar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The five options are resolved one by one from radio_option_0 upward. If radio_option_2 is
      // absent, for example, options 0 and 1 are found and discarded, and the message names
      // radio_option_2.
      id = R.id.radio_option_0;
      RadioButton radioOption0 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption0 == null) {
        break missingId;
      }

      id = R.id.radio_option_1;
      RadioButton radioOption1 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption1 == null) {
        break missingId;
      }

      id = R.id.radio_option_2;
      RadioButton radioOption2 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption2 == null) {
        break missingId;
      }

      id = R.id.radio_option_3;
      RadioButton radioOption3 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption3 == null) {
        break missingId;
      }

      id = R.id.radio_option_4;
      RadioButton radioOption4 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption4 == null) {
        break missingId;
      }

      id = R.id.strut;
      View strut = ViewBindings.findChildViewById(rootView, id);
      if (strut == null) {
        break missingId;
      }

      id = R.id.strut2;
      View strut2 = ViewBindings.findChildViewById(rootView, id);
      if (strut2 == null) {
        break missingId;
      }

      id = R.id.subscriptionStatusLayout;
      RelativeLayout subscriptionStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatusLayout == null) {
        break missingId;
      }

      id = R.id.textView1;
      AutoResizeTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Neighbours often share
      // a type, such as the five TextView arguments and the five RadioButton arguments, so a swap
      // would still compile but wire the wrong views to the fields.
      return new SubscriptionBulkActivityBinding((LinearLayout) rootView, IABActionButton, IABLayout,
          IabAvailableSubscriptionsTitle, IabCSubscriptionDetails, IabCurrentStatus,
          IabCurrentStatusTitle, IabNoSubscriptionObjectsText, RefreshRhodiumSubscription,
          RefreshRhodiumSubscriptionLayout, SubscriptionProgressBar, imgAfIcon, indeterminateBar,
          radioGroup, radioOption0, radioOption1, radioOption2, radioOption3, radioOption4, strut,
          strut2, subscriptionStatusLayout, textView1);
    }
    // The name is resolved through the root's own Resources, so the message shows the full
    // package:id/name form. For example, it ends in id/textView1 when that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
