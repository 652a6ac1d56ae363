/*
 * Binds the generic progress page. It exposes a progress text, an error-details text, a check box,
 * an indeterminate progress bar, success and failure icons, and two header layouts, the first of
 * which is the root itself. Inflate loads the layout resource and passes the root to bind. Bind
 * resolves each child by id in a fixed order and builds the instance only when all are present.
 * Otherwise it throws with the resource name of the first absent id.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPageGenericprogressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ErrorDetails;

  /**
   * The root itself, assigned by cast in bind, so it is the same object as rootView and getRoot().
   */
  @NonNull
  public final LinearLayout HeaderLinearLayout;

  /**
   * A separate child found by its own id, not the root.
   */
  @NonNull
  public final LinearLayout HeaderLinearLayout1;

  @NonNull
  public final TextView ProgressText;

  @NonNull
  public final CheckBox cbGenericCheckBox;

  @NonNull
  public final ImageView failureIcon;

  /**
   * Holds the progress bar reference only. Showing, hiding or animating it is left to callers.
   */
  @NonNull
  public final ProgressBar indeterminateBar;

  @NonNull
  public final ImageView successIcon;

  private SetupwizardPageGenericprogressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ErrorDetails, @NonNull LinearLayout HeaderLinearLayout,
      @NonNull LinearLayout HeaderLinearLayout1, @NonNull TextView ProgressText,
      @NonNull CheckBox cbGenericCheckBox, @NonNull ImageView failureIcon,
      @NonNull ProgressBar indeterminateBar, @NonNull ImageView successIcon) {
    this.rootView = rootView;
    this.ErrorDetails = ErrorDetails;
    this.HeaderLinearLayout = HeaderLinearLayout;
    this.HeaderLinearLayout1 = HeaderLinearLayout1;
    this.ProgressText = ProgressText;
    this.cbGenericCheckBox = cbGenericCheckBox;
    this.failureIcon = failureIcon;
    this.indeterminateBar = indeterminateBar;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPageGenericprogressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPageGenericprogressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so bind always gets this layout's root
    // rather than the parent. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.setupwizard_page_genericprogress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is ErrorDetails, the root cast, HeaderLinearLayout1, ProgressText,
   * cbGenericCheckBox, failureIcon, indeterminateBar, then successIcon. For example, with both
   * icons missing, only failureIcon is reported.
   */
  @NonNull
  public static SetupwizardPageGenericprogressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ErrorDetails;
      TextView ErrorDetails = ViewBindings.findChildViewById(rootView, id);
      if (ErrorDetails == null) {
        break missingId;
      }

      // Cast, not looked up. A root that is not a LinearLayout fails here with ClassCastException
      // after ErrorDetails has already been found.
      LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

      id = R.id.HeaderLinearLayout1;
      LinearLayout HeaderLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (HeaderLinearLayout1 == null) {
        break missingId;
      }

      id = R.id.ProgressText;
      TextView ProgressText = ViewBindings.findChildViewById(rootView, id);
      if (ProgressText == null) {
        break missingId;
      }

      id = R.id.cbGenericCheckBox;
      CheckBox cbGenericCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cbGenericCheckBox == null) {
        break missingId;
      }

      id = R.id.failureIcon;
      ImageView failureIcon = ViewBindings.findChildViewById(rootView, id);
      if (failureIcon == null) {
        break missingId;
      }

      id = R.id.indeterminateBar;
      ProgressBar indeterminateBar = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateBar == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView field.
      return new SetupwizardPageGenericprogressBinding((LinearLayout) rootView, ErrorDetails,
          HeaderLinearLayout, HeaderLinearLayout1, ProgressText, cbGenericCheckBox, failureIcon,
          indeterminateBar, successIcon);
    }
    // Turns the failed id into its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
