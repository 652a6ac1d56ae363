/*
 * Binds the callee layout, a LinearLayout holding name, number and duration text views and a call
 * image. inflate reads the layout and passes the root to bind. bind finds the four children by id
 * in field order and returns the wrapper, or throws for the first one that is absent.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class CalleeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The capitalised field names match the view ids R.id.CalleeName and R.id.CalleeNumber exactly
   * as they are written.
   */
  @NonNull
  public final TextView CalleeName;

  @NonNull
  public final TextView CalleeNumber;

  @NonNull
  public final TextView callDuration;

  @NonNull
  public final ImageView callImage;

  private CalleeBinding(@NonNull LinearLayout rootView, @NonNull TextView CalleeName,
      @NonNull TextView CalleeNumber, @NonNull TextView callDuration,
      @NonNull ImageView callImage) {
    this.rootView = rootView;
    this.CalleeName = CalleeName;
    this.CalleeNumber = CalleeNumber;
    this.callDuration = callDuration;
    this.callImage = callImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalleeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach false gives the root that parent's layout params;
   * attachToParent true then adds it, and that needs a non-null parent.
   */
  @NonNull
  public static CalleeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.callee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalleeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.CalleeName;
      TextView CalleeName = ViewBindings.findChildViewById(rootView, id);
      if (CalleeName == null) {
        break missingId;
      }

      id = R.id.CalleeNumber;
      TextView CalleeNumber = ViewBindings.findChildViewById(rootView, id);
      if (CalleeNumber == null) {
        break missingId;
      }

      id = R.id.callDuration;
      TextView callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      id = R.id.callImage;
      ImageView callImage = ViewBindings.findChildViewById(rootView, id);
      if (callImage == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to hold.
      return new CalleeBinding((LinearLayout) rootView, CalleeName, CalleeNumber, callDuration,
          callImage);
    }
    // If only callImage is missing, the three earlier lookups pass, and id is R.id.callImage when
    // control reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
