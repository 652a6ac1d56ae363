/*
 * Gives typed access to the views of the supportactivity layout: four buttons, a text view and the
 * root LinearLayout. The inflate overloads create the tree and delegate to bind. bind resolves
 * each child by ID in a fixed order, uses the root itself for supportLayout, and throws a
 * NullPointerException naming the first missing ID.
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

/**
 * Built only through bind, because the constructor is private.
 */
public final class SupportactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button callSupportButton;

  @NonNull
  public final Button howToButton;

  @NonNull
  public final Button supportHomepageButton;

  /**
   * Holds the same object as rootView, because this ID names the layout's root.
   */
  @NonNull
  public final LinearLayout supportLayout;

  @NonNull
  public final TextView supportTextAboveButton;

  @NonNull
  public final Button testCallButton;

  private SupportactivityBinding(@NonNull LinearLayout rootView, @NonNull Button callSupportButton,
      @NonNull Button howToButton, @NonNull Button supportHomepageButton,
      @NonNull LinearLayout supportLayout, @NonNull TextView supportTextAboveButton,
      @NonNull Button testCallButton) {
    this.rootView = rootView;
    this.callSupportButton = callSupportButton;
    this.howToButton = howToButton;
    this.supportHomepageButton = supportHomepageButton;
    this.supportLayout = supportLayout;
    this.supportTextAboveButton = supportTextAboveButton;
    this.testCallButton = testCallButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, and a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.supportactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportactivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_support_button;
      Button callSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (callSupportButton == null) {
        break missingId;
      }

      id = R.id.how_to_button;
      Button howToButton = ViewBindings.findChildViewById(rootView, id);
      if (howToButton == null) {
        break missingId;
      }

      id = R.id.support_homepage_button;
      Button supportHomepageButton = ViewBindings.findChildViewById(rootView, id);
      if (supportHomepageButton == null) {
        break missingId;
      }

      // Cast of the root, placed between the child lookups; a root that is not a LinearLayout
      // throws ClassCastException before support_text_above_button is checked.
      LinearLayout supportLayout = (LinearLayout) rootView;

      id = R.id.support_text_above_button;
      TextView supportTextAboveButton = ViewBindings.findChildViewById(rootView, id);
      if (supportTextAboveButton == null) {
        break missingId;
      }

      id = R.id.test_call_button;
      Button testCallButton = ViewBindings.findChildViewById(rootView, id);
      if (testCallButton == null) {
        break missingId;
      }

      // Reached only when all five child lookups succeed.
      return new SupportactivityBinding((LinearLayout) rootView, callSupportButton, howToButton,
          supportHomepageButton, supportLayout, supportTextAboveButton, testCallButton);
    }
    // id holds the ID of the failed lookup, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
