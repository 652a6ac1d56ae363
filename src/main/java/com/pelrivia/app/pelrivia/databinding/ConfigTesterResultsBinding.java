/*
 * Wraps the config tester results layout in typed final fields: a ConstraintLayout root, success
 * and failure images, and preamble and postamble text. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each child by id and only then calls the constructor. A
 * missing child makes bind throw, so a returned binding never holds a null field.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class ConfigTesterResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivConfigTesterResultsFailure;

  @NonNull
  public final ImageView ivConfigTesterResultsSuccess;

  @NonNull
  public final TextView tvConfigTesterResultsPostamble;

  @NonNull
  public final TextView tvConfigTesterResultsPreamble;

  private ConfigTesterResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivConfigTesterResultsFailure,
      @NonNull ImageView ivConfigTesterResultsSuccess,
      @NonNull TextView tvConfigTesterResultsPostamble,
      @NonNull TextView tvConfigTesterResultsPreamble) {
    this.rootView = rootView;
    this.ivConfigTesterResultsFailure = ivConfigTesterResultsFailure;
    this.ivConfigTesterResultsSuccess = ivConfigTesterResultsSuccess;
    this.tvConfigTesterResultsPostamble = tvConfigTesterResultsPostamble;
    this.tvConfigTesterResultsPreamble = tvConfigTesterResultsPreamble;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigTesterResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigTesterResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the new root rather than the parent, while
    // parent still supplies layout parameters. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.config_tester_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigTesterResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the first missing view, checked in
      // the order failure, success, postamble, preamble; only that one appears in the message.
      id = R.id.ivConfigTesterResultsFailure;
      ImageView ivConfigTesterResultsFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivConfigTesterResultsFailure == null) {
        break missingId;
      }

      id = R.id.ivConfigTesterResultsSuccess;
      ImageView ivConfigTesterResultsSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivConfigTesterResultsSuccess == null) {
        break missingId;
      }

      id = R.id.tvConfigTesterResultsPostamble;
      TextView tvConfigTesterResultsPostamble = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTesterResultsPostamble == null) {
        break missingId;
      }

      id = R.id.tvConfigTesterResultsPreamble;
      TextView tvConfigTesterResultsPreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigTesterResultsPreamble == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ConfigTesterResultsBinding((ConstraintLayout) rootView, ivConfigTesterResultsFailure,
          ivConfigTesterResultsSuccess, tvConfigTesterResultsPostamble, tvConfigTesterResultsPreamble);
    }
    // Reached only by a break out of missingId, and the resource name identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
