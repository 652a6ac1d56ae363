/*
 * Wraps the setupwizard_page_3upnp layout, whose only bound view is its root LinearLayout, so bind
 * simply checks and casts the root without looking up any children.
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

public final class SetupwizardPage3upnpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SetupwizardPage3upnpBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupwizardPage3upnpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupwizardPage3upnpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout's root is returned; the parent only supplies layout
    // parameters, and addView below attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.setupwizard_page_3upnp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupwizardPage3upnpBinding bind(@NonNull View rootView) {
    // An explicit check, because no child lookup runs here that would otherwise fail on a null
    // root; a non-LinearLayout root fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SetupwizardPage3upnpBinding((LinearLayout) rootView);
  }
}
