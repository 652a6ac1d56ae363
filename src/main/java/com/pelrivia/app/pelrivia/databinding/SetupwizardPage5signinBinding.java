/*
 * Gives typed access to the views of the setupwizard_page_5signin layout: two EditTexts, three
 * TextViews and two LinearLayouts, the outer one being the root itself. Both inflate methods hand
 * the inflated root to bind, which looks up each required child by id in a fixed order and creates
 * the binding only after all are found. If any is absent, bind throws a NullPointerException
 * naming the first missing id, so a layout change that drops one of these views fails at bind
 * time.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPage5signinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edUsername;

  /**
   * Holds the root view itself, assigned by cast in bind, so it is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout signInCenteringLinearLayout;

  @NonNull
  public final LinearLayout signInInnerLinearLayout;

  @NonNull
  public final TextView tvPasswordTitle;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvUserIDTitle;

  private SetupwizardPage5signinBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edPassword, @NonNull EditText edUsername,
      @NonNull LinearLayout signInCenteringLinearLayout,
      @NonNull LinearLayout signInInnerLinearLayout, @NonNull TextView tvPasswordTitle,
      @NonNull TextView tvReason, @NonNull TextView tvUserIDTitle) {
    this.rootView = rootView;
    this.edPassword = edPassword;
    this.edUsername = edUsername;
    this.signInCenteringLinearLayout = signInCenteringLinearLayout;
    this.signInInnerLinearLayout = signInInnerLinearLayout;
    this.tvPasswordTitle = tvPasswordTitle;
    this.tvReason = tvReason;
    this.tvUserIDTitle = tvUserIDTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage5signinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout parameters and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage5signinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, comes back; attaching happens only
    // through addView below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.setupwizard_page_5signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage5signinBinding bind(@NonNull View rootView) {
    int id;
    // Each search first stores its id, so a break leaves id naming the view that was not found;
    // the two EditTexts are checked before anything else.
    missingId: {
      id = R.id.edPassword;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.edUsername;
      EditText edUsername = ViewBindings.findChildViewById(rootView, id);
      if (edUsername == null) {
        break missingId;
      }

      // Cast, not looked up; a root of any other type throws ClassCastException at this point.
      LinearLayout signInCenteringLinearLayout = (LinearLayout) rootView;

      id = R.id.signInInnerLinearLayout;
      LinearLayout signInInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInInnerLinearLayout == null) {
        break missingId;
      }

      id = R.id.tvPasswordTitle;
      TextView tvPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvUserIDTitle;
      TextView tvUserIDTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIDTitle == null) {
        break missingId;
      }

      return new SetupwizardPage5signinBinding((LinearLayout) rootView, edPassword, edUsername,
          signInCenteringLinearLayout, signInInnerLinearLayout, tvPasswordTitle, tvReason,
          tvUserIDTitle);
    }
    // For example, a layout without the tvReason view produces a message ending with
    // com.pelrivia.app.pelrivia:id/tvReason, provided the four earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
