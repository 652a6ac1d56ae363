/*
 * Gives typed access to the views of the subscription_purchase_failure_alert layout. The inflate
 * overloads build the tree and delegate to bind. bind finds the two nested layouts, the OK button
 * and the message text by ID, takes the root itself as the outer layout, and throws a
 * NullPointerException naming the first ID it cannot find.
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

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class SubscriptionPurchaseFailureAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * linearLayout1 and linearLayout2 are children found by lookup, unlike
   * subscriptionPurchaseFailureLayout, which is the root.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Button subscriptionPurchaseFailureBtnOk;

  /**
   * The same object as rootView, because this ID belongs to the layout's root element.
   */
  @NonNull
  public final LinearLayout subscriptionPurchaseFailureLayout;

  @NonNull
  public final TextView subscriptionPurchaseFailureText;

  private SubscriptionPurchaseFailureAlertBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull Button subscriptionPurchaseFailureBtnOk,
      @NonNull LinearLayout subscriptionPurchaseFailureLayout,
      @NonNull TextView subscriptionPurchaseFailureText) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.subscriptionPurchaseFailureBtnOk = subscriptionPurchaseFailureBtnOk;
    this.subscriptionPurchaseFailureLayout = subscriptionPurchaseFailureLayout;
    this.subscriptionPurchaseFailureText = subscriptionPurchaseFailureText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPurchaseFailureAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPurchaseFailureAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching, so the parent, if any, only provides layout parameters here.
    View root = inflater.inflate(R.layout.subscription_purchase_failure_alert, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPurchaseFailureAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.subscription_purchase_failure_btn_ok;
      Button subscriptionPurchaseFailureBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPurchaseFailureBtnOk == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the lookup covers only views beneath
      // rootView. A non-LinearLayout root throws ClassCastException here.
      LinearLayout subscriptionPurchaseFailureLayout = (LinearLayout) rootView;

      id = R.id.subscription_purchase_failure_text;
      TextView subscriptionPurchaseFailureText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPurchaseFailureText == null) {
        break missingId;
      }

      // The constructor runs only after every lookup has returned a view.
      return new SubscriptionPurchaseFailureAlertBinding((LinearLayout) rootView, linearLayout1,
          linearLayout2, subscriptionPurchaseFailureBtnOk, subscriptionPurchaseFailureLayout,
          subscriptionPurchaseFailureText);
    }
    // Turns the failed numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
