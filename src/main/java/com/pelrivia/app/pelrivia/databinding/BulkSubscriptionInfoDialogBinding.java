/*
 * Wraps the bulk_subscription_info_dialog layout, exposing its OK button, text view and two inner
 * LinearLayouts as public final fields, plus the root again as bulkSubscriptionInfoDialogLayout.
 * Both inflate overloads inflate the layout and hand the root to bind, which finds the three
 * children by id in field order. The root field is taken by a cast instead of a lookup, so only
 * the three children can be reported missing, and bind throws naming the first one not found.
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

public final class BulkSubscriptionInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bulkSubscriptionInfoDialogBtnOk;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout bulkSubscriptionInfoDialogLayout;

  @NonNull
  public final TextView bulkSubscriptionInfoText;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  private BulkSubscriptionInfoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button bulkSubscriptionInfoDialogBtnOk,
      @NonNull LinearLayout bulkSubscriptionInfoDialogLayout,
      @NonNull TextView bulkSubscriptionInfoText, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2) {
    this.rootView = rootView;
    this.bulkSubscriptionInfoDialogBtnOk = bulkSubscriptionInfoDialogBtnOk;
    this.bulkSubscriptionInfoDialogLayout = bulkSubscriptionInfoDialogLayout;
    this.bulkSubscriptionInfoText = bulkSubscriptionInfoText;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkSubscriptionInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkSubscriptionInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind to cast; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.bulk_subscription_info_dialog, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkSubscriptionInfoDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    // A break from any failed lookup skips the return, with id holding the resource that was not
    // found.
    missingId: {
      id = R.id.bulk_subscription_info_dialog_btn_ok;
      Button bulkSubscriptionInfoDialogBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (bulkSubscriptionInfoDialogBtnOk == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast rather than looked up; findChildViewById
      // searches beneath the root, so a lookup would not match it, and a root of another class
      // throws ClassCastException here.
      LinearLayout bulkSubscriptionInfoDialogLayout = (LinearLayout) rootView;

      id = R.id.bulk_subscription_info_text;
      TextView bulkSubscriptionInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bulkSubscriptionInfoText == null) {
        break missingId;
      }

      // For example, if linearLayout1 is absent but the button and text exist, id is set to
      // R.id.linearLayout1 at the break and linearLayout2 is never checked.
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

      // Reached only when all three lookups found views; rootView is passed twice, as the root and
      // as the layout field.
      return new BulkSubscriptionInfoDialogBinding((LinearLayout) rootView,
          bulkSubscriptionInfoDialogBtnOk, bulkSubscriptionInfoDialogLayout, bulkSubscriptionInfoText,
          linearLayout1, linearLayout2);
    }
    // Turns the numeric id from the failed lookup into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
