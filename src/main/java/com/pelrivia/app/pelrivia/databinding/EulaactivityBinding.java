/*
 * Binds the eulaactivity layout's root RelativeLayout and five named views into final fields. Both
 * inflate overloads build the view tree and delegate to bind, which looks up each required child
 * by ID in a fixed order and constructs the binding only after every lookup succeeds; otherwise it
 * throws naming the first absent ID.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.EulaWebView;

public final class EulaactivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button EULAAcceptButton;

  @NonNull
  public final LinearLayout EULAButtons;

  @NonNull
  public final Button EULACancelButton;

  @NonNull
  public final LinearLayout EULAContents;

  @NonNull
  public final RelativeLayout EULALayout;

  @NonNull
  public final EulaWebView webview;

  private EulaactivityBinding(@NonNull RelativeLayout rootView, @NonNull Button EULAAcceptButton,
      @NonNull LinearLayout EULAButtons, @NonNull Button EULACancelButton,
      @NonNull LinearLayout EULAContents, @NonNull RelativeLayout EULALayout,
      @NonNull EulaWebView webview) {
    this.rootView = rootView;
    this.EULAAcceptButton = EULAAcceptButton;
    this.EULAButtons = EULAButtons;
    this.EULACancelButton = EULACancelButton;
    this.EULAContents = EULAContents;
    this.EULALayout = EULALayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EulaactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EulaactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes the root's layout params; addView then attaches it,
    // and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.eulaactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EulaactivityBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.EULAAcceptButton;
      // The search covers views below rootView; the result is cast on assignment, so a view with
      // this ID but another type throws ClassCastException instead of being reported as absent.
      Button EULAAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (EULAAcceptButton == null) {
        break missingId;
      }

      id = R.id.EULAButtons;
      LinearLayout EULAButtons = ViewBindings.findChildViewById(rootView, id);
      if (EULAButtons == null) {
        break missingId;
      }

      id = R.id.EULACancelButton;
      Button EULACancelButton = ViewBindings.findChildViewById(rootView, id);
      if (EULACancelButton == null) {
        break missingId;
      }

      id = R.id.EULAContents;
      LinearLayout EULAContents = ViewBindings.findChildViewById(rootView, id);
      if (EULAContents == null) {
        break missingId;
      }

      // EULALayout is the root itself, not a child, so it needs no lookup and always equals
      // getRoot(); a root that is not a RelativeLayout fails with ClassCastException here.
      RelativeLayout EULALayout = (RelativeLayout) rootView;

      id = R.id.webview;
      EulaWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new EulaactivityBinding((RelativeLayout) rootView, EULAAcceptButton, EULAButtons,
          EULACancelButton, EULAContents, EULALayout, webview);
    }
    // id still holds the ID of the lookup that broke out; for example, with both buttons absent
    // the message names EULAAcceptButton, since it is checked before EULACancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
