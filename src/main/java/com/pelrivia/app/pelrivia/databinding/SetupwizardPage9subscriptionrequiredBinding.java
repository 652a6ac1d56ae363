/*
 * Binds the subscription-required page. It exposes two text views plus the header layout, which is
 * the root itself. Inflate loads the layout resource and hands the root to bind. Bind finds the
 * two text views by id and throws, naming the first absent one, before any instance is made.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPage9subscriptionrequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ContentText;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout HeaderLinearLayout;

  @NonNull
  public final TextView SubscriptionStatusTV;

  private SetupwizardPage9subscriptionrequiredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ContentText, @NonNull LinearLayout HeaderLinearLayout,
      @NonNull TextView SubscriptionStatusTV) {
    this.rootView = rootView;
    this.ContentText = ContentText;
    this.HeaderLinearLayout = HeaderLinearLayout;
    this.SubscriptionStatusTV = SubscriptionStatusTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage9subscriptionrequiredBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage9subscriptionrequiredBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always gets this layout's
    // root rather than the parent.
    View root = inflater.inflate(R.layout.setupwizard_page_9subscriptionrequired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage9subscriptionrequiredBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the lookup that failed. For example, a missing SubscriptionStatusTV is
    // reported by that name even though ContentText was found.
    missingId: {
      id = R.id.ContentText;
      TextView ContentText = ViewBindings.findChildViewById(rootView, id);
      if (ContentText == null) {
        break missingId;
      }

      // Cast, not looked up, between the two lookups. A root that is not a LinearLayout fails here
      // with ClassCastException after ContentText has been found.
      LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

      id = R.id.SubscriptionStatusTV;
      TextView SubscriptionStatusTV = ViewBindings.findChildViewById(rootView, id);
      if (SubscriptionStatusTV == null) {
        break missingId;
      }

      return new SetupwizardPage9subscriptionrequiredBinding((LinearLayout) rootView, ContentText,
          HeaderLinearLayout, SubscriptionStatusTV);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
