/*
 * Wraps the tab_left_arrow layout, whose root is a single ImageView, giving it to callers both as
 * the root and as arrow.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrivia.app.pelrivia.R;

public final class TabLeftArrowBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The same object as rootView, because the layout has no children to look up.
   */
  @NonNull
  public final ImageView arrow;

  private TabLeftArrowBinding(@NonNull ImageView rootView, @NonNull ImageView arrow) {
    this.rootView = rootView;
    this.arrow = arrow;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLeftArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLeftArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters; attaching needs attachToParent true and
    // a non-null parent.
    View root = inflater.inflate(R.layout.tab_left_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLeftArrowBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message rootView before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView throws ClassCastException here.
    ImageView arrow = (ImageView) rootView;

    return new TabLeftArrowBinding((ImageView) rootView, arrow);
  }
}
