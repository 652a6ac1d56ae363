/*
 * Binds the number-selection wizard page to typed fields. Callers get five check box and text
 * field pairs numbered 3 to 7, five row layouts with the same numbers, a title, and the list and
 * inner containers, with no repeated lookups. Both inflate overloads load the layout resource and
 * pass its root to bind, and bind can also be called directly on a view inflated elsewhere. Bind
 * resolves every required child by id and only then calls the private constructor. An instance
 * therefore either holds every view or is never created, and all fields are final after
 * construction.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SetupwizardPage8selectnumbersBinding implements ViewBinding {
  /**
   * Root returned by getRoot. Bind passes the same cast root for this field and for
   * selectNumbersCenteringLinearLayout, so both refer to one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout CheckboxNicNameHorizontalLayout3;

  @NonNull
  public final LinearLayout CheckboxNicNameHorizontalLayout4;

  @NonNull
  public final LinearLayout CheckboxNicNameHorizontalLayout5;

  @NonNull
  public final LinearLayout CheckboxNicNameHorizontalLayout6;

  @NonNull
  public final LinearLayout CheckboxNicNameHorizontalLayout7;

  @NonNull
  public final LinearLayout NumberListLinearLayout;

  @NonNull
  public final TextView TitleText;

  /**
   * The check boxes, text fields and row layouts each use the suffixes 3 to 7. Bind resolves all
   * five of each kind, so code that walks those suffixes can rely on every slot being non-null.
   */
  @NonNull
  public final CheckBox cbNumberSelection3;

  @NonNull
  public final CheckBox cbNumberSelection4;

  @NonNull
  public final CheckBox cbNumberSelection5;

  @NonNull
  public final CheckBox cbNumberSelection6;

  @NonNull
  public final CheckBox cbNumberSelection7;

  @NonNull
  public final EditText etNicName3;

  @NonNull
  public final EditText etNicName4;

  @NonNull
  public final EditText etNicName5;

  @NonNull
  public final EditText etNicName6;

  @NonNull
  public final EditText etNicName7;

  /**
   * Not a separate child. Bind assigns the root view itself here instead of looking it up by id.
   */
  @NonNull
  public final LinearLayout selectNumbersCenteringLinearLayout;

  @NonNull
  public final LinearLayout selectNumbersInnerLinearLayout;

  /**
   * Private, so the only way to get an instance is through bind, after each view has been checked
   * for null. The arguments are stored as given, with no further checks.
   */
  private SetupwizardPage8selectnumbersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout CheckboxNicNameHorizontalLayout3,
      @NonNull LinearLayout CheckboxNicNameHorizontalLayout4,
      @NonNull LinearLayout CheckboxNicNameHorizontalLayout5,
      @NonNull LinearLayout CheckboxNicNameHorizontalLayout6,
      @NonNull LinearLayout CheckboxNicNameHorizontalLayout7,
      @NonNull LinearLayout NumberListLinearLayout, @NonNull TextView TitleText,
      @NonNull CheckBox cbNumberSelection3, @NonNull CheckBox cbNumberSelection4,
      @NonNull CheckBox cbNumberSelection5, @NonNull CheckBox cbNumberSelection6,
      @NonNull CheckBox cbNumberSelection7, @NonNull EditText etNicName3,
      @NonNull EditText etNicName4, @NonNull EditText etNicName5, @NonNull EditText etNicName6,
      @NonNull EditText etNicName7, @NonNull LinearLayout selectNumbersCenteringLinearLayout,
      @NonNull LinearLayout selectNumbersInnerLinearLayout) {
    this.rootView = rootView;
    this.CheckboxNicNameHorizontalLayout3 = CheckboxNicNameHorizontalLayout3;
    this.CheckboxNicNameHorizontalLayout4 = CheckboxNicNameHorizontalLayout4;
    this.CheckboxNicNameHorizontalLayout5 = CheckboxNicNameHorizontalLayout5;
    this.CheckboxNicNameHorizontalLayout6 = CheckboxNicNameHorizontalLayout6;
    this.CheckboxNicNameHorizontalLayout7 = CheckboxNicNameHorizontalLayout7;
    this.NumberListLinearLayout = NumberListLinearLayout;
    this.TitleText = TitleText;
    this.cbNumberSelection3 = cbNumberSelection3;
    this.cbNumberSelection4 = cbNumberSelection4;
    this.cbNumberSelection5 = cbNumberSelection5;
    this.cbNumberSelection6 = cbNumberSelection6;
    this.cbNumberSelection7 = cbNumberSelection7;
    this.etNicName3 = etNicName3;
    this.etNicName4 = etNicName4;
    this.etNicName5 = etNicName5;
    this.etNicName6 = etNicName6;
    this.etNicName7 = etNicName7;
    this.selectNumbersCenteringLinearLayout = selectNumbersCenteringLinearLayout;
    this.selectNumbersInnerLinearLayout = selectNumbersInnerLinearLayout;
  }

  /**
   * Narrows the View return type declared by the ViewBinding interface to LinearLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Per LayoutInflater, the root element's layout_ attributes that need a
   * parent to produce layout parameters are then not applied.
   */
  @NonNull
  public static SetupwizardPage8selectnumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly
   * below.
   */
  @NonNull
  public static SetupwizardPage8selectnumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the parent is passed only so the root gets matching layout
    // parameters. With attach true, LayoutInflater would return the parent, and bind would receive
    // the wrong view.
    View root = inflater.inflate(R.layout.setupwizard_page_8selectnumbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order and stops at the first absent id. For example, if
   * etNicName5 is missing, etNicName6 onward are never looked up and the exception names
   * etNicName5.
   */
  @NonNull
  public static SetupwizardPage8selectnumbersBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the
    // failed lookup, which the code after the block reports.
    int id;
    // Every failed lookup breaks out of this block. The only normal exit is the return at its end,
    // so reaching the code after the block always means a view was not found.
    missingId: {
      // The id is stored before each lookup rather than after, so it is already current when a
      // break happens.
      id = R.id.CheckboxNicNameHorizontalLayout3;
      LinearLayout CheckboxNicNameHorizontalLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (CheckboxNicNameHorizontalLayout3 == null) {
        break missingId;
      }

      id = R.id.CheckboxNicNameHorizontalLayout4;
      LinearLayout CheckboxNicNameHorizontalLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (CheckboxNicNameHorizontalLayout4 == null) {
        break missingId;
      }

      id = R.id.CheckboxNicNameHorizontalLayout5;
      LinearLayout CheckboxNicNameHorizontalLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (CheckboxNicNameHorizontalLayout5 == null) {
        break missingId;
      }

      id = R.id.CheckboxNicNameHorizontalLayout6;
      LinearLayout CheckboxNicNameHorizontalLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (CheckboxNicNameHorizontalLayout6 == null) {
        break missingId;
      }

      id = R.id.CheckboxNicNameHorizontalLayout7;
      LinearLayout CheckboxNicNameHorizontalLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (CheckboxNicNameHorizontalLayout7 == null) {
        break missingId;
      }

      id = R.id.NumberListLinearLayout;
      LinearLayout NumberListLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (NumberListLinearLayout == null) {
        break missingId;
      }

      id = R.id.TitleText;
      TextView TitleText = ViewBindings.findChildViewById(rootView, id);
      if (TitleText == null) {
        break missingId;
      }

      id = R.id.cbNumberSelection3;
      CheckBox cbNumberSelection3 = ViewBindings.findChildViewById(rootView, id);
      if (cbNumberSelection3 == null) {
        break missingId;
      }

      id = R.id.cbNumberSelection4;
      CheckBox cbNumberSelection4 = ViewBindings.findChildViewById(rootView, id);
      if (cbNumberSelection4 == null) {
        break missingId;
      }

      id = R.id.cbNumberSelection5;
      CheckBox cbNumberSelection5 = ViewBindings.findChildViewById(rootView, id);
      if (cbNumberSelection5 == null) {
        break missingId;
      }

      id = R.id.cbNumberSelection6;
      CheckBox cbNumberSelection6 = ViewBindings.findChildViewById(rootView, id);
      if (cbNumberSelection6 == null) {
        break missingId;
      }

      id = R.id.cbNumberSelection7;
      CheckBox cbNumberSelection7 = ViewBindings.findChildViewById(rootView, id);
      if (cbNumberSelection7 == null) {
        break missingId;
      }

      id = R.id.etNicName3;
      EditText etNicName3 = ViewBindings.findChildViewById(rootView, id);
      if (etNicName3 == null) {
        break missingId;
      }

      id = R.id.etNicName4;
      EditText etNicName4 = ViewBindings.findChildViewById(rootView, id);
      if (etNicName4 == null) {
        break missingId;
      }

      id = R.id.etNicName5;
      EditText etNicName5 = ViewBindings.findChildViewById(rootView, id);
      if (etNicName5 == null) {
        break missingId;
      }

      id = R.id.etNicName6;
      EditText etNicName6 = ViewBindings.findChildViewById(rootView, id);
      if (etNicName6 == null) {
        break missingId;
      }

      id = R.id.etNicName7;
      EditText etNicName7 = ViewBindings.findChildViewById(rootView, id);
      if (etNicName7 == null) {
        break missingId;
      }

      // Taken by cast instead of by lookup, because this view is the root. A root that is not a
      // LinearLayout fails here with ClassCastException, not with the missing-view exception, and
      // only after all earlier lookups succeed.
      LinearLayout selectNumbersCenteringLinearLayout = (LinearLayout) rootView;

      id = R.id.selectNumbersInnerLinearLayout;
      LinearLayout selectNumbersInnerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectNumbersInnerLinearLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast once more for the
      // rootView field.
      return new SetupwizardPage8selectnumbersBinding((LinearLayout) rootView,
          CheckboxNicNameHorizontalLayout3, CheckboxNicNameHorizontalLayout4,
          CheckboxNicNameHorizontalLayout5, CheckboxNicNameHorizontalLayout6,
          CheckboxNicNameHorizontalLayout7, NumberListLinearLayout, TitleText, cbNumberSelection3,
          cbNumberSelection4, cbNumberSelection5, cbNumberSelection6, cbNumberSelection7,
          etNicName3, etNicName4, etNicName5, etNicName6, etNicName7, selectNumbersCenteringLinearLayout,
          selectNumbersInnerLinearLayout);
    }
    // Turns the numeric id into its resource name of the form package:type/entry, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract on bind and on both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
