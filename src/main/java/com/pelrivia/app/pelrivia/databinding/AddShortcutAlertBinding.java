/*
 * Binds the add_shortcut_alert layout, whose root is a LinearLayout holding a checkbox, to a
 * holder object. inflate builds the tree and passes it to bind. bind needs only one child lookup,
 * because the layout field is the root itself.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class AddShortcutAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox addShortcutCheckbox;

  @NonNull
  public final LinearLayout addShortcutLayout;

  private AddShortcutAlertBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox addShortcutCheckbox, @NonNull LinearLayout addShortcutLayout) {
    this.rootView = rootView;
    this.addShortcutCheckbox = addShortcutCheckbox;
    this.addShortcutLayout = addShortcutLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddShortcutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned tree has no parent until the caller places getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddShortcutAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_shortcut_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddShortcutAlertBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first view that could not be found.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, not the root. That is why the
      // root-level layout is taken by a cast further down instead of by ID.
      id = R.id.add_shortcut_checkbox;
      CheckBox addShortcutCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (addShortcutCheckbox == null) {
        break missingId;
      }

      // This is the same object as rootView, so addShortcutLayout and getRoot() return one view. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout addShortcutLayout = (LinearLayout) rootView;

      return new AddShortcutAlertBinding((LinearLayout) rootView, addShortcutCheckbox,
          addShortcutLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
