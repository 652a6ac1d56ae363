/*
 * Gives typed access to the views of the setupwizard_page_7otheraccountactivation layout: one
 * TextView, five CheckBoxes and three LinearLayouts, the outermost being the root itself. Both
 * inflate methods end in bind, which looks up each required child by id in a fixed order and
 * builds the binding only after every lookup succeeds. If one is absent, bind throws a
 * NullPointerException naming the first missing id. The root is exposed both through getRoot() and
 * through otherAccountActivationCenteringLinearLayout.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPage7otheraccountactivationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ContentText;

  @NonNull
  public final CheckBox cbActivate4;

  @NonNull
  public final CheckBox cbActivate5;

  @NonNull
  public final CheckBox cbActivate6;

  @NonNull
  public final CheckBox cbActivate7;

  @NonNull
  public final CheckBox cbActivateAdmin;

  /**
   * Set from the root view in bind, not found by id, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout otherAccountActivationCenteringLinearLayout;

  @NonNull
  public final LinearLayout otherAccountActivationCheckBoxCenteringLayout;

  @NonNull
  public final LinearLayout otherAccountActivationInnerLinearLayout;

  private SetupwizardPage7otheraccountactivationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ContentText, @NonNull CheckBox cbActivate4, @NonNull CheckBox cbActivate5,
      @NonNull CheckBox cbActivate6, @NonNull CheckBox cbActivate7,
      @NonNull CheckBox cbActivateAdmin,
      @NonNull LinearLayout otherAccountActivationCenteringLinearLayout,
      @NonNull LinearLayout otherAccountActivationCheckBoxCenteringLayout,
      @NonNull LinearLayout otherAccountActivationInnerLinearLayout) {
    this.rootView = rootView;
    this.ContentText = ContentText;
    this.cbActivate4 = cbActivate4;
    this.cbActivate5 = cbActivate5;
    this.cbActivate6 = cbActivate6;
    this.cbActivate7 = cbActivate7;
    this.cbActivateAdmin = cbActivateAdmin;
    this.otherAccountActivationCenteringLinearLayout = otherAccountActivationCenteringLinearLayout;
    this.otherAccountActivationCheckBoxCenteringLayout = otherAccountActivationCheckBoxCenteringLayout;
    this.otherAccountActivationInnerLinearLayout = otherAccountActivationInnerLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage7otheraccountactivationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and remains
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage7otheraccountactivationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that the layout root is returned; when attachToParent is true,
    // addView below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.setupwizard_page_7otheraccountactivation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage7otheraccountactivationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its id, so breaking out of this block leaves id holding the view
    // that failed; ContentText and the five CheckBoxes are checked before the root is cast.
    missingId: {
      id = R.id.ContentText;
      TextView ContentText = ViewBindings.findChildViewById(rootView, id);
      if (ContentText == null) {
        break missingId;
      }

      id = R.id.cbActivate4;
      CheckBox cbActivate4 = ViewBindings.findChildViewById(rootView, id);
      if (cbActivate4 == null) {
        break missingId;
      }

      id = R.id.cbActivate5;
      CheckBox cbActivate5 = ViewBindings.findChildViewById(rootView, id);
      if (cbActivate5 == null) {
        break missingId;
      }

      id = R.id.cbActivate6;
      CheckBox cbActivate6 = ViewBindings.findChildViewById(rootView, id);
      if (cbActivate6 == null) {
        break missingId;
      }

      id = R.id.cbActivate7;
      CheckBox cbActivate7 = ViewBindings.findChildViewById(rootView, id);
      if (cbActivate7 == null) {
        break missingId;
      }

      id = R.id.cbActivateAdmin;
      CheckBox cbActivateAdmin = ViewBindings.findChildViewById(rootView, id);
      if (cbActivateAdmin == null) {
        break missingId;
      }

      // Cast after the checkbox lookups, so a root of the wrong type is reported as
      // ClassCastException only when those lookups have already passed.
      LinearLayout otherAccountActivationCenteringLinearLayout = (LinearLayout) rootView;

      // The inner layouts are searched under the root like any other child; either one missing
      // breaks out with its own id.
      id = R.id.otherAccountActivationCheckBoxCenteringLayout;
      LinearLayout otherAccountActivationCheckBoxCenteringLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountActivationCheckBoxCenteringLayout == null) {
        break missingId;
      }

      id = R.id.otherAccountActivationInnerLinearLayout;
      LinearLayout otherAccountActivationInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountActivationInnerLinearLayout == null) {
        break missingId;
      }

      // Reached only when all eight child lookups succeeded; the root is passed both as rootView
      // and as the centering layout.
      return new SetupwizardPage7otheraccountactivationBinding((LinearLayout) rootView, ContentText,
          cbActivate4, cbActivate5, cbActivate6, cbActivate7, cbActivateAdmin,
          otherAccountActivationCenteringLinearLayout, otherAccountActivationCheckBoxCenteringLayout,
          otherAccountActivationInnerLinearLayout);
    }
    // getResourceName maps the numeric id to a full resource name, for example
    // com.pelrivia.app.pelrivia:id/cbActivateAdmin when that lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
