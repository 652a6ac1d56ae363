/*
 * Binds the incall layout, whose root is a ViewFlipper, to fourteen final fields covering text
 * views, buttons, nested flippers and containers. The inflate overloads build the tree and call
 * bind, which looks up each required child by ID in field order and casts the root twice, once as
 * the root field and once as blankscreenViewFlipper. A binding is constructed only when all
 * thirteen lookups return non-null; otherwise the first absent ID is reported in a
 * NullPointerException.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class IncallBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final TextView ConnectionType;

  @NonNull
  public final TextView PreCallStatus;

  @NonNull
  public final TextView Status;

  /**
   * Typed as plain View, so whatever view carries the blank_screen ID is accepted without a cast
   * failing.
   */
  @NonNull
  public final View blankScreen;

  @NonNull
  public final LinearLayout blankScreenLayout;

  /**
   * Not a child: bind assigns the root ViewFlipper here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ViewFlipper blankscreenViewFlipper;

  @NonNull
  public final Button btnHold;

  @NonNull
  public final Button btnSpeakerphoneMode;

  @NonNull
  public final Button btnToggleDialpad;

  @NonNull
  public final Button btnTransferCall;

  /**
   * calleeLayout and inCallButtons are ViewFlippers found by ID lookup below the root.
   */
  @NonNull
  public final ViewFlipper calleeLayout;

  @NonNull
  public final ViewFlipper inCallButtons;

  @NonNull
  public final LinearLayout mainScreen;

  @NonNull
  public final LinearLayout secondaryButtonsContainer;

  /**
   * Only bind calls this, after every lookup has passed, so it stores references without checks.
   */
  private IncallBinding(@NonNull ViewFlipper rootView, @NonNull TextView ConnectionType,
      @NonNull TextView PreCallStatus, @NonNull TextView Status, @NonNull View blankScreen,
      @NonNull LinearLayout blankScreenLayout, @NonNull ViewFlipper blankscreenViewFlipper,
      @NonNull Button btnHold, @NonNull Button btnSpeakerphoneMode, @NonNull Button btnToggleDialpad,
      @NonNull Button btnTransferCall, @NonNull ViewFlipper calleeLayout,
      @NonNull ViewFlipper inCallButtons, @NonNull LinearLayout mainScreen,
      @NonNull LinearLayout secondaryButtonsContainer) {
    this.rootView = rootView;
    this.ConnectionType = ConnectionType;
    this.PreCallStatus = PreCallStatus;
    this.Status = Status;
    this.blankScreen = blankScreen;
    this.blankScreenLayout = blankScreenLayout;
    this.blankscreenViewFlipper = blankscreenViewFlipper;
    this.btnHold = btnHold;
    this.btnSpeakerphoneMode = btnSpeakerphoneMode;
    this.btnToggleDialpad = btnToggleDialpad;
    this.btnTransferCall = btnTransferCall;
    this.calleeLayout = calleeLayout;
    this.inCallButtons = inCallButtons;
    this.mainScreen = mainScreen;
    this.secondaryButtonsContainer = secondaryButtonsContainer;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static IncallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; the addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.incall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncallBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.ConnectionType;
      // Lookups search below rootView; each generic result is cast on assignment, so a view with
      // the right ID but wrong class throws ClassCastException rather than reaching the missing-ID
      // message.
      TextView ConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (ConnectionType == null) {
        break missingId;
      }

      id = R.id.PreCallStatus;
      TextView PreCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (PreCallStatus == null) {
        break missingId;
      }

      id = R.id.Status;
      TextView Status = ViewBindings.findChildViewById(rootView, id);
      if (Status == null) {
        break missingId;
      }

      id = R.id.blank_screen;
      View blankScreen = ViewBindings.findChildViewById(rootView, id);
      if (blankScreen == null) {
        break missingId;
      }

      id = R.id.blank_screen_layout;
      LinearLayout blankScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (blankScreenLayout == null) {
        break missingId;
      }

      // A root that is not a ViewFlipper fails here with ClassCastException, but only after the
      // five lookups above have succeeded; an absent ConnectionType is reported first.
      ViewFlipper blankscreenViewFlipper = (ViewFlipper) rootView;

      id = R.id.btnHold;
      Button btnHold = ViewBindings.findChildViewById(rootView, id);
      if (btnHold == null) {
        break missingId;
      }

      id = R.id.btnSpeakerphoneMode;
      Button btnSpeakerphoneMode = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerphoneMode == null) {
        break missingId;
      }

      id = R.id.btnToggleDialpad;
      Button btnToggleDialpad = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleDialpad == null) {
        break missingId;
      }

      id = R.id.btnTransferCall;
      Button btnTransferCall = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferCall == null) {
        break missingId;
      }

      id = R.id.calleeLayout;
      ViewFlipper calleeLayout = ViewBindings.findChildViewById(rootView, id);
      if (calleeLayout == null) {
        break missingId;
      }

      id = R.id.inCallButtons;
      ViewFlipper inCallButtons = ViewBindings.findChildViewById(rootView, id);
      if (inCallButtons == null) {
        break missingId;
      }

      id = R.id.main_screen;
      LinearLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.secondaryButtonsContainer;
      LinearLayout secondaryButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonsContainer == null) {
        break missingId;
      }

      // The root is cast again for the root field, so rootView reaches the constructor twice and
      // getRoot() equals blankscreenViewFlipper.
      return new IncallBinding((ViewFlipper) rootView, ConnectionType, PreCallStatus, Status,
          blankScreen, blankScreenLayout, blankscreenViewFlipper, btnHold, btnSpeakerphoneMode,
          btnToggleDialpad, btnTransferCall, calleeLayout, inCallButtons, mainScreen,
          secondaryButtonsContainer);
    }
    // id still names the lookup that broke out; for instance, with btnHold and mainScreen both
    // absent, only btnHold's full resource name appears, since it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
