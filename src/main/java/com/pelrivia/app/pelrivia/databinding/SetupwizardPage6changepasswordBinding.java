/*
 * Gives typed access to the views of the setupwizard_page_6changepassword layout: three EditTexts,
 * three TextViews and two LinearLayouts, the outer one being the root itself. inflate creates the
 * view tree and passes its root to bind, which casts the root and then looks up each remaining
 * view by id. The binding is built only when every lookup succeeds; the first id not found ends in
 * a NullPointerException carrying its resource name. Fields are final and set once in the private
 * constructor.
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

public final class SetupwizardPage6changepasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, assigned by cast in bind, so this and getRoot() are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout changePasswordCenteringLinearLayout;

  @NonNull
  public final LinearLayout changePasswordInnerLinearLayout;

  @NonNull
  public final EditText edNewPassword1;

  @NonNull
  public final EditText edNewPassword2;

  @NonNull
  public final EditText edOldPassword;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNewPasswordTitle;

  @NonNull
  public final TextView tvOldPasswordTitle;

  private SetupwizardPage6changepasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changePasswordCenteringLinearLayout,
      @NonNull LinearLayout changePasswordInnerLinearLayout, @NonNull EditText edNewPassword1,
      @NonNull EditText edNewPassword2, @NonNull EditText edOldPassword,
      @NonNull TextView tvMessage, @NonNull TextView tvNewPasswordTitle,
      @NonNull TextView tvOldPasswordTitle) {
    this.rootView = rootView;
    this.changePasswordCenteringLinearLayout = changePasswordCenteringLinearLayout;
    this.changePasswordInnerLinearLayout = changePasswordInnerLinearLayout;
    this.edNewPassword1 = edNewPassword1;
    this.edNewPassword2 = edNewPassword2;
    this.edOldPassword = edOldPassword;
    this.tvMessage = tvMessage;
    this.tvNewPasswordTitle = tvNewPasswordTitle;
    this.tvOldPasswordTitle = tvOldPasswordTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage6changepasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage6changepasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is returned; the parent only supplies layout parameters,
    // and with attachToParent true it must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.setupwizard_page_6changepassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage6changepasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before id is ever assigned.
      LinearLayout changePasswordCenteringLinearLayout = (LinearLayout) rootView;

      // From here on, each step stores its id before searching, so a break leaves id holding the
      // first id that was not found.
      id = R.id.changePasswordInnerLinearLayout;
      LinearLayout changePasswordInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordInnerLinearLayout == null) {
        break missingId;
      }

      id = R.id.edNewPassword1;
      EditText edNewPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (edNewPassword1 == null) {
        break missingId;
      }

      id = R.id.edNewPassword2;
      EditText edNewPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (edNewPassword2 == null) {
        break missingId;
      }

      id = R.id.edOldPassword;
      EditText edOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (edOldPassword == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvNewPasswordTitle;
      TextView tvNewPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordTitle == null) {
        break missingId;
      }

      id = R.id.tvOldPasswordTitle;
      TextView tvOldPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPasswordTitle == null) {
        break missingId;
      }

      // Reached only when all six child lookups returned a view; the root is passed both as
      // rootView and as the centering layout.
      return new SetupwizardPage6changepasswordBinding((LinearLayout) rootView,
          changePasswordCenteringLinearLayout, changePasswordInnerLinearLayout, edNewPassword1,
          edNewPassword2, edOldPassword, tvMessage, tvNewPasswordTitle, tvOldPasswordTitle);
    }
    // For example, if only tvOldPasswordTitle is absent, every earlier lookup passes and the
    // message ends with com.pelrivia.app.pelrivia:id/tvOldPasswordTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
