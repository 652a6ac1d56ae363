/*
 * Binds the wizard-mode chooser page: a ConstraintLayout root holding a radio group and three
 * radio buttons. Inflate loads the layout resource and hands its root to bind. Bind looks up the
 * four views by id and throws, naming the first absent one, before building the instance. Apart
 * from rootView, no field refers to the root itself.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPageChooseWizardModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton rbAudioTester;

  @NonNull
  public final RadioButton rbConfigTester;

  @NonNull
  public final RadioButton rbSetupWizard;

  /**
   * Looked up on its own, like the buttons. Bind does not check that the three buttons are
   * children of this group.
   */
  @NonNull
  public final RadioGroup rgWhichWizardMode;

  private SetupwizardPageChooseWizardModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbAudioTester, @NonNull RadioButton rbConfigTester,
      @NonNull RadioButton rbSetupWizard, @NonNull RadioGroup rgWhichWizardMode) {
    this.rootView = rootView;
    this.rbAudioTester = rbAudioTester;
    this.rbConfigTester = rbConfigTester;
    this.rbSetupWizard = rbSetupWizard;
    this.rgWhichWizardMode = rgWhichWizardMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPageChooseWizardModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPageChooseWizardModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters. Attaching is done by
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setupwizard_page_choose_wizard_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is rbAudioTester, rbConfigTester, rbSetupWizard, then rgWhichWizardMode. Only the
   * first missing id is reported, even if several are absent.
   */
  @NonNull
  public static SetupwizardPageChooseWizardModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rbAudioTester;
      RadioButton rbAudioTester = ViewBindings.findChildViewById(rootView, id);
      if (rbAudioTester == null) {
        break missingId;
      }

      id = R.id.rbConfigTester;
      RadioButton rbConfigTester = ViewBindings.findChildViewById(rootView, id);
      if (rbConfigTester == null) {
        break missingId;
      }

      id = R.id.rbSetupWizard;
      RadioButton rbSetupWizard = ViewBindings.findChildViewById(rootView, id);
      if (rbSetupWizard == null) {
        break missingId;
      }

      id = R.id.rgWhichWizardMode;
      RadioGroup rgWhichWizardMode = ViewBindings.findChildViewById(rootView, id);
      if (rgWhichWizardMode == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed. A root of another type then
      // fails with ClassCastException rather than the missing-view exception.
      return new SetupwizardPageChooseWizardModeBinding((ConstraintLayout) rootView, rbAudioTester,
          rbConfigTester, rbSetupWizard, rgWhichWizardMode);
    }
    // Turns the failed id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
