/*
 * Binds the widget_layout layout by finding an ImageView and a TextView beneath its root
 * LinearLayout. inflate creates the tree and calls bind. bind looks up imgAfIcon and then
 * textView1, stops at the first one that is absent and throws with its resource name.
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

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAfIcon;

  @NonNull
  public final TextView textView1;

  private WidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAfIcon,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.imgAfIcon = imgAfIcon;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only. addView does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imgAfIcon;
      ImageView imgAfIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAfIcon == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed. A root of another class therefore
      // throws ClassCastException rather than the missing-view exception.
      return new WidgetLayoutBinding((LinearLayout) rootView, imgAfIcon, textView1);
    }
    // If imgAfIcon is present but textView1 is not, id holds R.id.textView1 and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
