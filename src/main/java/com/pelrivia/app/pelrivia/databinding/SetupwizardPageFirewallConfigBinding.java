/*
 * Binds the firewall configuration page. It exposes a user id field, a password field, a title for
 * each, a message text view, the root layout and an inner layout. Inflate loads the layout
 * resource and passes the root to bind. Bind takes the root by cast, looks up the six children by
 * id in a fixed order, and builds the instance only if all are found. Otherwise it throws with the
 * resource name of the first missing id.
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

public final class SetupwizardPageFirewallConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout changePasswordCenteringLinearLayout;

  @NonNull
  public final LinearLayout changePasswordInnerLinearLayout;

  /**
   * Holds a reference to the view only. Reading or clearing the entered text is left to callers.
   */
  @NonNull
  public final EditText edFirewallAdminPassword;

  @NonNull
  public final EditText edFirewallAdminUserID;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPasswordTitle;

  @NonNull
  public final TextView tvUserIDTitle;

  private SetupwizardPageFirewallConfigBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changePasswordCenteringLinearLayout,
      @NonNull LinearLayout changePasswordInnerLinearLayout,
      @NonNull EditText edFirewallAdminPassword, @NonNull EditText edFirewallAdminUserID,
      @NonNull TextView tvMessage, @NonNull TextView tvPasswordTitle, @NonNull TextView tvUserIDTitle) {
    this.rootView = rootView;
    this.changePasswordCenteringLinearLayout = changePasswordCenteringLinearLayout;
    this.changePasswordInnerLinearLayout = changePasswordInnerLinearLayout;
    this.edFirewallAdminPassword = edFirewallAdminPassword;
    this.edFirewallAdminUserID = edFirewallAdminUserID;
    this.tvMessage = tvMessage;
    this.tvPasswordTitle = tvPasswordTitle;
    this.tvUserIDTitle = tvUserIDTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPageFirewallConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static SetupwizardPageFirewallConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives this layout's root, and uses the parent only to
    // produce layout parameters.
    View root = inflater.inflate(R.layout.setupwizard_page_firewall_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws, rather than returning a partly filled binding, when any required child is missing.
   */
  @NonNull
  public static SetupwizardPageFirewallConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup. A root that is not a LinearLayout fails at once with
      // ClassCastException. Each break comes only after an id has been assigned, so id always
      // holds a value when the code after the block runs.
      LinearLayout changePasswordCenteringLinearLayout = (LinearLayout) rootView;

      // The id is set before each lookup so that it still names the view that failed if the block
      // is left early.
      id = R.id.changePasswordInnerLinearLayout;
      LinearLayout changePasswordInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordInnerLinearLayout == null) {
        break missingId;
      }

      id = R.id.edFirewallAdminPassword;
      EditText edFirewallAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (edFirewallAdminPassword == null) {
        break missingId;
      }

      id = R.id.edFirewallAdminUserID;
      EditText edFirewallAdminUserID = ViewBindings.findChildViewById(rootView, id);
      if (edFirewallAdminUserID == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPasswordTitle;
      TextView tvPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tvUserIDTitle;
      TextView tvUserIDTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIDTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so every @NonNull field is filled.
      return new SetupwizardPageFirewallConfigBinding((LinearLayout) rootView,
          changePasswordCenteringLinearLayout, changePasswordInnerLinearLayout,
          edFirewallAdminPassword, edFirewallAdminUserID, tvMessage, tvPasswordTitle,
          tvUserIDTitle);
    }
    // Maps the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
