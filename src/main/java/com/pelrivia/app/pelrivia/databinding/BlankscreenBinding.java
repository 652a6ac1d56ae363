/*
 * Wraps the blankscreen layout, whose root is the only view bound. bind casts the given root to
 * LinearLayout and stores it twice, as the root and as the BlankScreen field, so it needs no child
 * lookups and cannot report a missing id.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrivia.app.pelrivia.R;

public final class BlankscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout BlankScreen;

  private BlankscreenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout BlankScreen) {
    this.rootView = rootView;
    this.BlankScreen = BlankScreen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlankscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlankscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blankscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlankscreenBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with the message rootView; the @NonNull annotation
    // alone does not stop null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is itself BlankScreen, so both fields reference the same object; a root that
    // is not a LinearLayout throws ClassCastException here.
    LinearLayout BlankScreen = (LinearLayout) rootView;

    return new BlankscreenBinding((LinearLayout) rootView, BlankScreen);
  }
}
