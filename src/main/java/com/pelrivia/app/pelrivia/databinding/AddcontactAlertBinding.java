/*
 * Binds the addcontact_alert layout to a holder with a checkbox, a text view, two buttons and the
 * root LinearLayout. inflate inflates the layout without attaching it and forwards the tree to
 * bind. bind checks the children in a fixed order and stops at the first absent one. The layout
 * field and getRoot() refer to the same view object.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class AddcontactAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox addcontactAlertCheckbox;

  @NonNull
  public final TextView addcontactAlertText;

  @NonNull
  public final LinearLayout addcontactalertLayout;

  @NonNull
  public final Button addcontactalertbtncontinue;

  @NonNull
  public final Button addcontactalertbtnrestart;

  private AddcontactAlertBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox addcontactAlertCheckbox, @NonNull TextView addcontactAlertText,
      @NonNull LinearLayout addcontactalertLayout, @NonNull Button addcontactalertbtncontinue,
      @NonNull Button addcontactalertbtnrestart) {
    this.rootView = rootView;
    this.addcontactAlertCheckbox = addcontactAlertCheckbox;
    this.addcontactAlertText = addcontactAlertText;
    this.addcontactalertLayout = addcontactalertLayout;
    this.addcontactalertbtncontinue = addcontactalertbtncontinue;
    this.addcontactalertbtnrestart = addcontactalertbtnrestart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddcontactAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddcontactAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addcontact_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddcontactAlertBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first view that could not be found.
    int id;
    // id always holds the most recently looked-up ID, so after a break it names the missing view.
    // For example, if the checkbox and text are found but addcontactalertbtncontinue is not, the
    // exception cites that button's resource name.
    missingId: {
      id = R.id.addcontact_alert_checkbox;
      CheckBox addcontactAlertCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (addcontactAlertCheckbox == null) {
        break missingId;
      }

      id = R.id.addcontact_alert_text;
      TextView addcontactAlertText = ViewBindings.findChildViewById(rootView, id);
      if (addcontactAlertText == null) {
        break missingId;
      }

      // This view is taken from the root rather than looked up, since the search skips the root.
      // The assignment leaves id unchanged, so a later failure still reports a child ID.
      LinearLayout addcontactalertLayout = (LinearLayout) rootView;

      id = R.id.addcontactalertbtncontinue;
      // The generic lookup casts to Button on assignment. A view with this ID of another type
      // throws ClassCastException rather than breaking out.
      Button addcontactalertbtncontinue = ViewBindings.findChildViewById(rootView, id);
      if (addcontactalertbtncontinue == null) {
        break missingId;
      }

      id = R.id.addcontactalertbtnrestart;
      Button addcontactalertbtnrestart = ViewBindings.findChildViewById(rootView, id);
      if (addcontactalertbtnrestart == null) {
        break missingId;
      }

      return new AddcontactAlertBinding((LinearLayout) rootView, addcontactAlertCheckbox,
          addcontactAlertText, addcontactalertLayout, addcontactalertbtncontinue,
          addcontactalertbtnrestart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
