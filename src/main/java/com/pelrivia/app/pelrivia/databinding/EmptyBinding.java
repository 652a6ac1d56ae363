/*
 * Wraps one inflated view in a binding whose root and its only named view, empty, are the same
 * object; the inflate overloads build it from the empty layout, optionally add it to a parent, and
 * hand it to bind, which rejects null.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrivia.app.pelrivia.R;

public final class EmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View empty;

  private EmptyBinding(@NonNull View rootView, @NonNull View empty) {
    this.rootView = rootView;
    this.empty = empty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached so parent only supplies layout params; addView then attaches it, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyBinding(rootView, rootView);
  }
}
